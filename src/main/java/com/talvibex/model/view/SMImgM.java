/*
 * Describes one stored image page: its ids, page numbers, image and thumbnail paths, template id,
 * print and config flags, audit strings, personal-type and document-type text, and its natural
 * width and height as Float. It extends CommonModel, so it is Serializable and Cloneable. toString
 * lists every field, the deprecated seqingroup included, in an order that differs from the
 * declaration order.
 */
package com.talvibex.model.view;

public class SMImgM extends CommonModel {
	private String imgid;
	/**
	 * The page numbers are ints and read 0 until set.
	 */
	private int pagenumber;
	private String doctypeid;
	/**
	 * An Integer, so it stays null until set, and unboxing it into an int, as in int s =
	 * m.getDocTypeSeq(), throws NullPointerException.
	 */
	private Integer docTypeSeq;
	private int smartPageNo;
	private String imgpath;
	private String imgthumbpath;
	
	/*
	 *  ไม่ใช้งานแล้ว
	 */
	@Deprecated
	private int seqingroup;
	
	private String templateid;
	/**
	 * The getter isPrint() gives the bean property name print, and setPrint and setIsPrint both
	 * write this same field, so it can be filled under either name.
	 */
	private boolean isPrint;

	private String createdby;
	/**
	 * Dates are kept as plain strings; this class neither parses nor checks any format.
	 */
	private String createddate;
	private String updatedby;
	private String updateddate;
	
	private String  personalType;
	private String personalTypeDesc;
	private String docTypeDesc;
	/**
	 * The explicit false matches the boolean default. The accessors isConfigDocType and
	 * setConfigDocType expose it as the property configDocType.
	 */
	private boolean isConfigDocType = false;
	
	/**
	 * Float wrappers that stay null until set, so an unknown size is distinct from 0.0; toString
	 * prints unset ones as null.
	 */
	private Float naturalWidth;
	private Float naturalHeight;
	
	public int getSeqingroup() {
		return seqingroup;
	}
	public void setSeqingroup(int seqingroup) {
		this.seqingroup = seqingroup;
	}
	public String getImgid() {
		return imgid;
	}
	public void setImgid(String imgid) {
		this.imgid = imgid;
	}
	public String getImgpath() {
		return imgpath;
	}
	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}
	public String getImgthumbpath() {
		return imgthumbpath;
	}
	public void setImgthumbpath(String imgthumbpath) {
		this.imgthumbpath = imgthumbpath;
	}
	public int getPagenumber() {
		return pagenumber;
	}
	public void setPagenumber(int pagenumber) {
		this.pagenumber = pagenumber;
	}
	public String getDoctypeid() {
		return doctypeid;
	}
	public void setDoctypeid(String doctypeid) {
		this.doctypeid = doctypeid;
	}
	public String getTemplateid() {
		return templateid;
	}
	public void setTemplateid(String templateid) {
		this.templateid = templateid;
	}
	public boolean isPrint() {
		return isPrint;
	}
	/**
	 * Same effect as setPrint below; the two setters can be used in place of each other.
	 */
	public void setIsPrint(boolean isPrint) {
		this.isPrint = isPrint;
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
	public String getPersonalTypeDesc() {
		return personalTypeDesc;
	}
	public void setPersonalTypeDesc(String personalTypeDesc) {
		this.personalTypeDesc = personalTypeDesc;
	}
	public String getDocTypeDesc() {
		return docTypeDesc;
	}
	public void setDocTypeDesc(String docTypeDesc) {
		this.docTypeDesc = docTypeDesc;
	}
	public boolean isConfigDocType() {
		return isConfigDocType;
	}
	public void setConfigDocType(boolean isConfigDocType) {
		this.isConfigDocType = isConfigDocType;
	}
	public Float getNaturalWidth() {
		return naturalWidth;
	}
	public void setNaturalWidth(Float naturalWidth) {
		this.naturalWidth = naturalWidth;
	}
	public Float getNaturalHeight() {
		return naturalHeight;
	}
	public void setNaturalHeight(Float naturalHeight) {
		this.naturalHeight = naturalHeight;
	}
	public void setPrint(boolean isPrint) {
		this.isPrint = isPrint;
	}
	public String getPersonalType() {
		return personalType;
	}
	public void setPersonalType(String personalType) {
		this.personalType = personalType;
	}
	public int getSmartPageNo() {
		return smartPageNo;
	}
	public void setSmartPageNo(int smartPageNo) {
		this.smartPageNo = smartPageNo;
	}
	public Integer getDocTypeSeq() {
		return docTypeSeq;
	}
	public void setDocTypeSeq(Integer docTypeSeq) {
		this.docTypeSeq = docTypeSeq;
	}
	/**
	 * Builds a one-line dump with values appended raw and without quoting. For imgid "A1",
	 * pagenumber 2 and nothing else set, it begins "SMImgM [imgid=A1, imgpath=null,
	 * imgthumbpath=null, pagenumber=2, seqingroup=0", because append(Object) writes null as the
	 * text null.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("SMImgM [imgid=");
		builder.append(imgid);
		builder.append(", imgpath=");
		builder.append(imgpath);
		builder.append(", imgthumbpath=");
		builder.append(imgthumbpath);
		builder.append(", pagenumber=");
		builder.append(pagenumber);
		builder.append(", seqingroup=");
		builder.append(seqingroup);
		builder.append(", doctypeid=");
		builder.append(doctypeid);
		builder.append(", templateid=");
		builder.append(templateid);
		builder.append(", isPrint=");
		builder.append(isPrint);
		builder.append(", createdby=");
		builder.append(createdby);
		builder.append(", createddate=");
		builder.append(createddate);
		builder.append(", updatedby=");
		builder.append(updatedby);
		builder.append(", updateddate=");
		builder.append(updateddate);
		builder.append(", personalType=");
		builder.append(personalType);
		builder.append(", personalTypeDesc=");
		builder.append(personalTypeDesc);
		builder.append(", docTypeDesc=");
		builder.append(docTypeDesc);
		builder.append(", isConfigDocType=");
		builder.append(isConfigDocType);
		builder.append(", naturalWidth=");
		builder.append(naturalWidth);
		builder.append(", naturalHeight=");
		builder.append(naturalHeight);
		builder.append(", docTypeSeq=");
		builder.append(docTypeSeq);
		builder.append(", smartPageNo=");
		builder.append(smartPageNo);
		builder.append("]");
		return builder.toString();
	}
	
	

	
}
