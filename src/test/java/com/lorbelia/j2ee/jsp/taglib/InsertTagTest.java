package com.lorbelia.j2ee.jsp.taglib;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

/** The template page pulls each screen part in through InsertTag. */
class InsertTagTest {

	@Test
	void includesThePagePathHeldInTheRequestAttribute() throws Exception {
		MockPageContext page = new MockPageContext();
		page.getRequest().setAttribute("htmlBody", "/entity/body.jsp");
		InsertTag tag = new InsertTag();
		tag.setPageContext(page);
		tag.setParameter("htmlBody");
		tag.doStartTag();
		tag.doEndTag();
		assertEquals("/entity/body.jsp", ((MockHttpServletResponse) page.getResponse()).getIncludedUrl());
	}

	@Test
	void directModePrintsTheAttributeText() throws Exception {
		MockPageContext page = new MockPageContext();
		page.getRequest().setAttribute("htmlTitle", "Customer");
		InsertTag tag = new InsertTag();
		tag.setPageContext(page);
		tag.setParameter("htmlTitle");
		tag.setDirect("TRUE");
		tag.doStartTag();
		tag.doEndTag();
		page.getOut().flush();
		assertEquals("Customer", ((MockHttpServletResponse) page.getResponse()).getContentAsString().trim());
	}
}
