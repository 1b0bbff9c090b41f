package com.lorbelia.j2ee.pattern.control;

/**
 * 
 * ScreenDefinition is a screen which contains important UI componet for each
 * screen
 */

public class ScreenDefinition implements Cloneable {

	String name;
	String htmlTitle;
	String topNav;
	String subHeader;
	String leftNav;
	String rightNav;
	String topMenu;
	String htmlBody;
	String bottomNav;
	String copyRight;
	String contentHeader;

	/**
	 * Object.clone copies each field into a new instance; it works only because the class
	 * implements Cloneable, and since the fields are Strings, calling a setter on the copy leaves
	 * the original unchanged.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHtmlTitle() {
		return htmlTitle;
	}

	public void setHtmlTitle(String htmlTitle) {
		this.htmlTitle = htmlTitle;
	}

	public String getTopNav() {
		return topNav;
	}

	public void setTopNav(String topNav) {
		this.topNav = topNav;
	}

	public String getTopMenu() {
		return topMenu;
	}

	public void setTopMenu(String topMenu) {
		this.topMenu = topMenu;
	}

	public String getHtmlBody() {
		return htmlBody;
	}

	public void setHtmlBody(String htmlBody) {
		this.htmlBody = htmlBody;
	}

	public String getCopyRight() {
		return copyRight;
	}

	public void setCopyRight(String copyRight) {
		this.copyRight = copyRight;
	}

	public String getBottomNav() {
		return bottomNav;
	}

	public void setBottomNav(String bottomNav) {
		this.bottomNav = bottomNav;
	}

	public String getRightNav() {
		return rightNav;
	}

	public void setRightNav(String rightNav) {
		this.rightNav = rightNav;
	}

	public String getLeftNav() {
		return leftNav;
	}

	public void setLeftNav(String leftNav) {
		this.leftNav = leftNav;
	}

	public String getSubHeader() {
		return subHeader;
	}

	public void setSubHeader(String subHeader) {
		this.subHeader = subHeader;
	}

	public String getContentHeader() {
		return contentHeader;
	}

	public void setContentHeader(String contentHeader) {
		this.contentHeader = contentHeader;
	}

}
