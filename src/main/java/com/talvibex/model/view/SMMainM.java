/*
 * Holds one placed field record for a template image: a key, field id and description, the int
 * values x, y, w and h, template, image and subform ids, a group name, a page number, audit
 * strings, and Float canvas and box values. It extends CommonModel, so it is Serializable and
 * Cloneable. Its int members read 0 until set, while each Float member stays null until set.
 * toString prints every field in declaration order.
 */
package com.talvibex.model.view;

public class SMMainM extends CommonModel {
	/**
	 * A plain string key; nothing here creates or checks it, so a new instance has null.
	 */
	private String pkid;
	private String fieldid;
	private String fieldDescription;
	 /**
	  * x, y, w and h are primitive ints, so unset values read 0. A float has to be cast before
	  * setX or the other setters accept it, and the cast truncates toward zero, so (int) 12.7f
	  * stores 12.
	  */
	 private int x;
	  private int y;
	  private int w;
	  private int h;
	  /**
	   * The template, image and subform ids are independent strings; this class does not check
	   * that they match any other record, including an SMImgM with the same imgid.
	   */
	  private String templateid;
	  private String imgid; 
	  private String subformid;
	  private String groupname;
	  private int pagenumber;
	  private String createdby;
	  /**
	   * Audit dates are strings and are never parsed here, so any text is stored as it is given.
	   */
	  private String createddate;
	  private String updatedby;
	  private String updateddate;
	  
	/**
	 * The canvas values are Float wrappers that are null until set. Unboxing an unset one, as in
	 * float left = m.getCanvasLeft(), throws NullPointerException on a new instance.
	 */
	private Float canvasLeft;
	private Float canvasTop;
	private Float canvasWidth;
	private Float canvasHeight;
	  
	/**
	 * Kept apart from canvasWidth and canvasHeight; nothing in this class relates or scales one
	 * pair against the other.
	 */
	private Float canvasNaturalWidth;
	private Float canvasNaturalHeight;

	/**
	 * The box values are Floats that are independent of the int fields and of the canvas values;
	 * this class converts nothing between them, so callers must keep the three sets consistent.
	 */
	private Float boxX;
	private Float boxY;
	private Float boxWidth;
	private Float boxHeight;
	/**
	 * No range is enforced, so any float, negative values and NaN included, is stored as given.
	 */
	private Float boxRotate;
	/**
	 * The scale values are stored as given and are never applied to boxWidth or boxHeight here.
	 */
	private Float boxScaleX;
	private Float boxScaleY;		
	  
	  
	  
	public String getPkid() {
		return pkid;
	}
	public void setPkid(String pkid) {
		this.pkid = pkid;
	}
	public String getFieldid() {
		return fieldid;
	}
	public void setFieldid(String fieldid) {
		this.fieldid = fieldid;
	}	
	public int getX() {
		return x;
	}
	/**
	 * Stores the int directly with no bounds check, so negative values are kept.
	 */
	public void setX(int x) {
		this.x = x;
	}
	public int getY() {
		return y;
	}
	public void setY(int y) {
		this.y = y;
	}
	public int getW() {
		return w;
	}
	public void setW(int w) {
		this.w = w;
	}
	public int getH() {
		return h;
	}
	public void setH(int h) {
		this.h = h;
	}
	public String getTemplateid() {
		return templateid;
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public String getImgid() {
		return imgid;
	}
	public void setImgid(String imgid) {
		this.imgid = imgid;
	}
	public String getSubformid() {
		return subformid;
	}
	public void setSubformid(String subformid) {
		this.subformid = subformid;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public int getPagenumber() {
		return pagenumber;
	}
	public void setPagenumber(int pagenumber) {
		this.pagenumber = pagenumber;
	}
	public String getCreatedby() {
		return createdby;
	}
	public void setCreatedby(String createdby) {
		this.createdby = createdby;
	}
	public String getCreateddate() {
		return createddate;
	}
	public void setCreateddate(String createddate) {
		this.createddate = createddate;
	}
	public String getUpdatedby() {
		return updatedby;
	}
	public void setUpdatedby(String updatedby) {
		this.updatedby = updatedby;
	}
	public String getUpdateddate() {
		return updateddate;
	}
	public void setUpdateddate(String updateddate) {
		this.updateddate = updateddate;
	}

	public Float getCanvasLeft() {
		return canvasLeft;
	}
	public void setCanvasLeft(Float canvasLeft) {
		this.canvasLeft = canvasLeft;
	}
	public Float getCanvasTop() {
		return canvasTop;
	}
	public void setCanvasTop(Float canvasTop) {
		this.canvasTop = canvasTop;
	}
	public Float getCanvasWidth() {
		return canvasWidth;
	}
	public void setCanvasWidth(Float canvasWidth) {
		this.canvasWidth = canvasWidth;
	}
	public Float getCanvasHeight() {
		return canvasHeight;
	}
	public void setCanvasHeight(Float canvasHeight) {
		this.canvasHeight = canvasHeight;
	}
	public Float getCanvasNaturalWidth() {
		return canvasNaturalWidth;
	}
	public void setCanvasNaturalWidth(Float canvasNaturalWidth) {
		this.canvasNaturalWidth = canvasNaturalWidth;
	}
	public Float getCanvasNaturalHeight() {
		return canvasNaturalHeight;
	}
	public void setCanvasNaturalHeight(Float canvasNaturalHeight) {
		this.canvasNaturalHeight = canvasNaturalHeight;
	}
	public Float getBoxX() {
		return boxX;
	}
	/**
	 * Accepts null, which sets the value back to its unset state; the other Float setters behave
	 * the same way.
	 */
	public void setBoxX(Float boxX) {
		this.boxX = boxX;
	}
	public Float getBoxY() {
		return boxY;
	}
	public void setBoxY(Float boxY) {
		this.boxY = boxY;
	}
	public Float getBoxWidth() {
		return boxWidth;
	}
	public void setBoxWidth(Float boxWidth) {
		this.boxWidth = boxWidth;
	}
	public Float getBoxHeight() {
		return boxHeight;
	}
	public void setBoxHeight(Float boxHeight) {
		this.boxHeight = boxHeight;
	}
	public Float getBoxRotate() {
		return boxRotate;
	}
	public void setBoxRotate(Float boxRotate) {
		this.boxRotate = boxRotate;
	}
	public Float getBoxScaleX() {
		return boxScaleX;
	}
	public void setBoxScaleX(Float boxScaleX) {
		this.boxScaleX = boxScaleX;
	}
	public Float getBoxScaleY() {
		return boxScaleY;
	}
	public void setBoxScaleY(Float boxScaleY) {
		this.boxScaleY = boxScaleY;
	}
	public String getFieldDescription() {
		return fieldDescription;
	}
	public void setFieldDescription(String fieldDescription) {
		this.fieldDescription = fieldDescription;
	}
	/**
	 * Prints the fields in declaration order. For a new instance the output begins "SMMainM
	 * [pkid=null, fieldid=null, fieldDescription=null, x=0, y=0, w=0, h=0", and each Float appears
	 * as null, since append(Object) writes null as text and the ints default to 0.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SMMainM [pkid=");
		builder.append(pkid);
		builder.append(", fieldid=");
		builder.append(fieldid);
		builder.append(", fieldDescription=");
		builder.append(fieldDescription);
		builder.append(", x=");
		builder.append(x);
		builder.append(", y=");
		builder.append(y);
		builder.append(", w=");
		builder.append(w);
		builder.append(", h=");
		builder.append(h);
		builder.append(", templateid=");
		builder.append(templateid);
		builder.append(", imgid=");
		builder.append(imgid);
		builder.append(", subformid=");
		builder.append(subformid);
		builder.append(", groupname=");
		builder.append(groupname);
		builder.append(", pagenumber=");
		builder.append(pagenumber);
		builder.append(", createdby=");
		builder.append(createdby);
		builder.append(", createddate=");
		builder.append(createddate);
		builder.append(", updatedby=");
		builder.append(updatedby);
		builder.append(", updateddate=");
		builder.append(updateddate);
		builder.append(", canvasLeft=");
		builder.append(canvasLeft);
		builder.append(", canvasTop=");
		builder.append(canvasTop);
		builder.append(", canvasWidth=");
		builder.append(canvasWidth);
		builder.append(", canvasHeight=");
		builder.append(canvasHeight);
		builder.append(", canvasNaturalWidth=");
		builder.append(canvasNaturalWidth);
		builder.append(", canvasNaturalHeight=");
		builder.append(canvasNaturalHeight);
		builder.append(", boxX=");
		builder.append(boxX);
		builder.append(", boxY=");
		builder.append(boxY);
		builder.append(", boxWidth=");
		builder.append(boxWidth);
		builder.append(", boxHeight=");
		builder.append(boxHeight);
		builder.append(", boxRotate=");
		builder.append(boxRotate);
		builder.append(", boxScaleX=");
		builder.append(boxScaleX);
		builder.append(", boxScaleY=");
		builder.append(boxScaleY);
		builder.append("]");
		return builder.toString();
	}
	  
}
