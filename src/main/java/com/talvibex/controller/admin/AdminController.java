/*
 * Serves /admin/main, rendering the "main" view with the constants AdminService loads, under the
 * model key constantSystemMs.
 */
package com.talvibex.controller.admin;

import com.talvibex.service.admin.AdminService;
import com.master.model.ConstantSystemM;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/admin")
public class AdminController {

	@Autowired
	AdminService adminService;

	@RequestMapping("/main")
	public ModelAndView monitor(HttpServletRequest request, HttpServletResponse response){
		ModelAndView model = new ModelAndView("main");		
		model.addObject("constantSystemMs", adminService.loadConstants());		 
		return model;
	}
	
	public List<ConstantSystemM> loadConstants(){
		return null;
	}
}
