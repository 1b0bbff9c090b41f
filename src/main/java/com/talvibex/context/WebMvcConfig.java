package com.talvibex.context;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.DefaultServletHandlerConfigurer;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.ViewResolverRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Spring MVC for the DispatcherServlet context (found by OnewebApplication's component scan):
 * JSON message converters, view names resolved to JSPs, other requests to the container's default servlet.
 */
@Configuration
@EnableWebMvc
public class WebMvcConfig implements WebMvcConfigurer {
	@Override
	public void configureViewResolvers(ViewResolverRegistry registry) {
		// There is no prefix, so a view name is used as the path itself: "user/list" resolves to
		// "user/list.jsp".
		registry.jsp("", ".jsp");
	}

	@Override
	public void configureDefaultServletHandling(DefaultServletHandlerConfigurer configurer) {
		// Requests that no controller mapping matches are forwarded to the container's default
		// servlet, which serves static files.
		configurer.enable();
	}
}
