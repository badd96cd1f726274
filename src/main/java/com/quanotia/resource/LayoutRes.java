/*
 * Holds integer layout ids that the dialogs pass to setContentView and that TrainTypeAdapter
 * passes to LayoutInflater.inflate.
 */
package com.quanotia.resource;

public final class LayoutRes {
	public static final int item_dialog_traintype = 2130903085;
	public static final int item_selectdialog = 2130903098;
	public static final int layout_myalertdialog = 2130903102;
	public static final int layout_mydialog = 2130903103;
	public static final int layout_select_picture = 2130903104;
	public static final int layout_update = 2130903105;
	public static final int progress_hud = 2130903111;
	public static final int selectdialog = 2130903115;
}
