/*
 * Holds a label and value pair for a selectable option; only the selected flag can change after
 * construction, and it starts false.
 */
package com.quanotia.model;

public final class OptionItem {
	private String label;
	private String value;
	private boolean selected = false;

	public OptionItem(String label, String value) {
		this.label = label;
		this.value = value;
	}

	public final String getLabel() {
		return label;
	}

	public final void setSelected(boolean isSelected) {
		this.selected = isSelected;
	}

	public final String getValue() {
		return value;
	}

	public final boolean isSelected() {
		return selected;
	}
}
