/*
 * Holds one selectable entry: a file name, a thumbnail name, a repeat flag and a selection flag.
 * Only the selection flag has a setter, but the fields are package-private, so classes in this
 * package can also write them directly.
 */
package com.sylavio.mylittlecharacter.data;

public class StyleCategoryItem {
	String imageThumbName;
	String imageFileName;
	boolean isSelected;
	boolean isRepeat;

	public void setIsSelected(boolean isSelected){
		this.isSelected = isSelected;
	}

	public boolean getIsSelected(){
		return this.isSelected;
	}


	/**
	 * The file name comes before the thumbnail name here, the reverse of the field order; both are
	 * strings, so swapped arguments still compile.
	 */
	public StyleCategoryItem(String imageFileName, String imageThumbName, boolean isRepeat, boolean isSelected) {
		this.imageFileName = imageFileName;
		this.imageThumbName = imageThumbName;
		this.isSelected = isSelected;
		this.isRepeat = isRepeat;
	}

	public String getImageThumbName(){
		return imageThumbName;
	}

	public String getImageFileName() {
		return imageFileName;
	}


	public boolean getIsRepeat() {
		return isRepeat;
	}
}
