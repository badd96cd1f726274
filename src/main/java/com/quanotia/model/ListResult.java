/*
 * Holds one page of list results with paging counters and a status; items and extraItems start as
 * empty lists, and success starts false.
 */
package com.quanotia.model;

import java.util.ArrayList;
import java.util.List;

public final class ListResult {
	public List items = new ArrayList();
	private List extraItems = new ArrayList();
	public int pageSize;
	public int total;
	public int page;
	public boolean success = false;
	public String message;
	public int code;
	
	public final List getExtraItems() {
		return extraItems;
	}

}
