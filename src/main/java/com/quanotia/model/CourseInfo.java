/*
 * Holds the data for one course entry, with a getter and setter for each field plus paging values;
 * no method checks or converts its inputs.
 */
package com.quanotia.model;

public final class CourseInfo {
	private String address;
	private String name;
	private String url;
	private String description;
	private String remark;
	private String version;
	private int type;
	/**
	 * Start and end times are kept as strings exactly as set, and nothing here parses or compares
	 * them.
	 */
	private String startTime;
	private String endTime;
	private int status;
	/**
	 * count has no range check, so a negative value is stored as given.
	 */
	private int count;
	
	/**
	 * pageIndex starts at -1 and pageSize at 0 until they are set.
	 */
	private int pageIndex = -1;
	private int pageSize = 0;
	
	public final String getName() {
		return name;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getUrl() {
		return url;
	}

	public final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getDescription() {
		return description;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getVersion() {
		return version;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final int getType() {
		return type;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final int getPageSize() {
		return pageSize;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final int getCount() {
		return count;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final int getStatus() {
		return status;
	}

	public final String getAddress() {
		return address;
	}
}
