/*
 * Plain data holder for one selectable entry: an id, a display name, the head letter used for
 * sorting and sections, a server address and a pinyin string used for filtering.
 */
package com.quanotia.activity.pys;

public final class City {
	
	private int cityId;
	private String cityName;
	/**
	 * CityComparator compares this as a whole string, and CityAdapter uses its first character as
	 * the section key.
	 */
	private String headLetter;
	private String address;
	private String pinyin;
	
	public final String getCityName(){
		return cityName;
	}
	
	public final void setCityId(int cityId){
		this.cityId=cityId;
	}
	
	public final void setCityName(String cityName){
		this.cityName=cityName;
	}
	
	public final String getHeadLetter(){
		return headLetter;
	}
	
	public final void setHeadLetter(String headLetter){
		this.headLetter=headLetter;
	}
	
	public final String getAddress(){
		return address;
	}
	
	public final void setAddress(String address){
		this.address=address;
	}
	
	public final int getCityId(){
		return cityId;
	}
	
	public final void setPinyin(String pinyin){
		this.pinyin=pinyin;
	}
	
	public final String getPinyin(){
		return pinyin;
	}
}
