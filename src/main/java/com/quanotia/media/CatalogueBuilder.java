/*
 * Turns a flat list of ListResult rows into a nested chapter catalogue and draws it twice: a
 * portrait tree in catalauge_layout and a landscape tree in mini_catalogue. setItems links each
 * row to its parent through itemMap, keyed by page, and then builds both trees. updateCatalogue
 * later stores the selection state and redraws the tree for one orientation from the same itemMap.
 * Each build walks the root rows, inflates one layout per row and recurses into getExtraItems, so
 * the view nesting follows the data nesting. Button visibility and text colors depend on how a
 * row's total compares with AppState.maxSn.
 */
package com.quanotia.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ColorRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.AppState;
import com.quanotia.model.ListResult;
import com.quanotia.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CatalogueBuilder {

	/**
	 * The last list passed to setItems; the trees are built from itemMap, not from this list.
	 */
	private List items = new ArrayList();
	/**
	 * Holds every row, roots and children alike, keyed by page; the build methods pick out the
	 * roots by pageSize 0.
	 */
	private Map itemMap = new HashMap();
	/**
	 * Selection state set by updateCatalogue. A landscape success row whose page, as a string,
	 * equals selectedId gets the check icon and blue text, and a row whose total equals
	 * checkedLevel is spared the white color.
	 */
	String selectedId = "";
	int checkedLevel = -1;
	boolean showControls = true;
	Activity activity;
	/**
	 * Assigned by setItems or updateCatalogue; the build methods add to them directly, so one of
	 * those must run before any build.
	 */
	private LinearLayout catalogueLayout;
	private LinearLayout miniCatalogueLayout;
	int blueColor;
	int notPlayColor;
	int whiteColor;

	/**
	 * Reads the three row colors once, so the builds do not fetch them again for each row.
	 */
	public CatalogueBuilder(Activity activity) {
		this.activity = activity;
		this.blueColor = activity.getResources().getColor(ColorRes.blue);
		this.notPlayColor = activity.getResources()
				.getColor(ColorRes.not_play);
		this.whiteColor = activity.getResources().getColor(ColorRes.white);
	}

	/**
	 * Walks itemMap in the map's iteration order, which a HashMap does not tie to the order of the
	 * list given to setItems. Rows whose pageSize is not 0 are skipped here and drawn by recursion
	 * under their parents.
	 */
	private void buildPortraitCatalogue() {
		Iterator iter = itemMap.entrySet().iterator();
		LinearLayout childLayout;
		TextView nameText;
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ListResult item = (ListResult) entry.getValue();
			if (item.pageSize == 0) {
				Logger.log("------竖屏目录------------");
				LinearLayout layout = (LinearLayout) activity
						.getLayoutInflater().inflate(LayoutIds.va_first_catalogue,
								null);
				childLayout = (LinearLayout) layout
						.findViewById(ViewIds.child_layout);
				nameText = (TextView) layout.findViewById(ViewIds.name);
				// Root rows show total and message joined by a colon; total 3 with message Intro
				// gives 3:Intro.
				nameText.setText(item.total +":" + item.message);
				// The tag carries this row's child container, which is where the next level is
				// added.
				nameText.setTag(childLayout);
				// 隐藏展开收起符号
				nameText.setHeight(0);
				if(item.success){
					View replyButton = layout.findViewById(ViewIds.reply_btn); //已答题
					View playButton = layout.findViewById(ViewIds.play_btn); //播放
					// Compared with AppState.maxSn: lower shows the answered button, equal
					// shows play, and higher hides play. Items without success keep the layout's
					// default visibility.
					if (item.total < AppState.maxSn) {
						replyButton.setTag(item);
						replyButton.setVisibility(View.VISIBLE);
					} else if (item.total == AppState.maxSn) {
						playButton.setTag(item);
						playButton.setVisibility(View.VISIBLE);
					} else {
						playButton.setVisibility(View.GONE);
					}
				}
				// The row is attached before its children are built, and the children go into this
				// row's child_layout starting at level 1.
				catalogueLayout.addView(layout);
				// 创建下一级章节
				addPortraitChildren(item, 1, childLayout);
			}
		}
	}

	/**
	 * Works depth-first: each child is inflated and added to layout, then its own children are
	 * added into its child_layout at level + 1. The indent is two spaces per level, so level 1
	 * gives two spaces and level 3 gives six. An empty getExtraItems ends the recursion.
	 */
	private void addPortraitChildren(ListResult item, int level, LinearLayout layout) {
		String space = "";
		for (int i = 0; i < level; i++) {
			space += "  ";
		}
		LinearLayout groupLayout;
		TextView nameText;
		if (item.getExtraItems().size() > 0) {
			Iterator itt = item.getExtraItems().iterator();
			while (itt.hasNext()) {
				ListResult child = (ListResult) itt.next();
				int itemLayoutId = LayoutIds.va_second_catalogue;
				// A child whose pageSize is -1 uses the first-level layout instead of the
				// second-level one.
				if(child.pageSize == -1){
					itemLayoutId = LayoutIds.va_first_catalogue;
				}
				LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(
						itemLayoutId, null);
				groupLayout = (LinearLayout) linearLayout
						.findViewById(ViewIds.child_layout);
				nameText = (TextView) linearLayout.findViewById(ViewIds.name);
				nameText.setText(space + child.message);
				nameText.setTag(groupLayout);
				//已答题和播放图标
				if(child.success){
					View replyButton = linearLayout.findViewById(ViewIds.reply_btn); //已答题
					View playButton = linearLayout.findViewById(ViewIds.play_btn); //播放
					if (child.total < AppState.maxSn) {
						replyButton.setTag(child);
						replyButton.setVisibility(View.VISIBLE);
					} else if (child.total == AppState.maxSn) {
						playButton.setTag(child);
						playButton.setVisibility(View.VISIBLE);
					} else {
						playButton.setVisibility(View.GONE);
					}
				}
				layout.addView(linearLayout);
				// 创建下一级章节
				addPortraitChildren(child, level + 1, groupLayout);
			}
		}
	}

	/**
	 * Follows the same walk as the portrait build, but adds rows to miniCatalogueLayout with the
	 * mini layouts and shows the message alone as text.
	 */
	private void buildLandscapeCatalogue() {
		Iterator iter = itemMap.entrySet().iterator();
		LinearLayout childLayout;
		TextView nameText;
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ListResult item = (ListResult) entry.getValue();
			if (item.pageSize == 0) {
				Logger.log("------横屏目录------------");
				LinearLayout layout = (LinearLayout) activity
						.getLayoutInflater().inflate(
								LayoutIds.mini_first_catalogue, null);
				childLayout = (LinearLayout) layout
						.findViewById(ViewIds.child_layout);
				nameText = (TextView) layout.findViewById(ViewIds.name);
				nameText.setText(item.message);
				nameText.setHeight(0);
				View checkedIcon = layout.findViewById(ViewIds.isCheck);
				// With success, the tag is the item itself, and only when total is below
				// AppState.maxSn; otherwise no tag is set. Without success, the tag is the child
				// container.
				if(item.success){
					if (item.total < AppState.maxSn) {
						nameText.setTag(item);
					}
					// The match is made on String.valueOf(page), so selectedId must hold the page
					// exactly as it prints.
					if (selectedId.equals(String.valueOf(item.page))) {
						checkedIcon.setVisibility(View.VISIBLE);
						nameText.setTextColor(this.blueColor);
					}else{
						checkedIcon.setVisibility(View.GONE);
					}
				}else{
					nameText.setTag(childLayout);
				}
				// This runs after the selection color, so a selected row below AppState.maxSn still
				// turns white unless its total equals checkedLevel.
				if (item.total < AppState.maxSn && item.total != this.checkedLevel) {
					// Example with maxSn 5 and checkedLevel 3: total 2 turns white, totals 3 and 5
					// keep their earlier color, and total 7 gets notPlayColor.
					nameText.setTextColor(this.whiteColor);
				} else if (item.total > AppState.maxSn) {
					nameText.setTextColor(this.notPlayColor);
				}
				miniCatalogueLayout.addView(layout);
				// 创建下一级章节
				addLandscapeChildren(item, 1, childLayout);
			}
		}
	}

	/**
	 * Landscape version of addPortraitChildren, with the same depth-first order and level count;
	 * the row text is child.message alone.
	 */
	private void addLandscapeChildren(ListResult item, int level, LinearLayout parent) {
		String space = "";
		for (int i = 0; i < level; i++) {
			space += "  ";
		}
		LinearLayout groupLayout;
		TextView nameText;
		if (item.getExtraItems().size() > 0) {
			Iterator itt = item.getExtraItems().iterator();
			while (itt.hasNext()) {
				ListResult child = (ListResult) itt.next();
				int itemLayoutId = LayoutIds.mini_second_catalogue;
				if(child.pageSize == -1){
					itemLayoutId = LayoutIds.mini_first_catalogue;
				}
				LinearLayout view = (LinearLayout) activity.getLayoutInflater()
						.inflate(itemLayoutId, null);
				groupLayout = (LinearLayout) view
						.findViewById(ViewIds.child_layout);

				nameText = (TextView) view.findViewById(ViewIds.name);
				nameText.setText(child.message);
				View checkedIcon = view.findViewById(ViewIds.isCheck);
				// Tags and colors follow the landscape root rules. A success row is tagged with
				// itself only when its total is below maxSn, and any other row is tagged with its
				// child container.
				if(child.success){
					if (child.total< AppState.maxSn) {
						nameText.setTag(child);
					}
					if (selectedId.equals(String.valueOf(child.page))) {
						checkedIcon.setVisibility(View.VISIBLE);
						nameText.setTextColor(this.blueColor);
					}else {
						checkedIcon.setVisibility(View.GONE);
					}
				}else {
					nameText.setTag(groupLayout);
				}
				// Applied after the selection color, as for the roots.
				if (child.total < AppState.maxSn && child.total != this.checkedLevel) {
					nameText.setTextColor(this.whiteColor);
				} else if (child.total > AppState.maxSn) {
					nameText.setTextColor(this.notPlayColor);
				}				
				parent.addView(view);
				// 创建下一级章节
				addLandscapeChildren(child, level + 1, groupLayout);
			}
		}
	}

	/**
	 * Portrait rebuilds only the portrait tree and landscape only the landscape tree. Any other value
	 * stores the arguments and rebuilds nothing. Rows come from the existing itemMap, so setItems
	 * must have run first.
	 */
	public final void updateCatalogue(int orientation, String selectedId,
			int checkedLevel, boolean showControls) {
		// Stored before the rebuild so the build below reads the new values.
		this.selectedId = selectedId;
		this.checkedLevel = checkedLevel;
		this.showControls = showControls;
		// The container is looked up again on each call instead of reusing the field, and then
		// emptied so the rebuild does not stack on top of the old rows.
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			catalogueLayout = (LinearLayout) activity
					.findViewById(ViewIds.catalauge_layout);
			catalogueLayout.removeAllViews();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			miniCatalogueLayout = (LinearLayout) activity
					.findViewById(ViewIds.mini_catalogue);
			miniCatalogueLayout.removeAllViews();
		}

		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			buildPortraitCatalogue();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			buildLandscapeCatalogue();
		}
	}

	/**
	 * Every child row must come after its parent in the list. If the parent is not yet in itemMap,
	 * get returns null and the add throws. Both trees are emptied and rebuilt from scratch.
	 */
	public final void setItems(List items) {
		catalogueLayout = (LinearLayout) activity.findViewById(ViewIds.catalauge_layout);
		catalogueLayout.removeAllViews();

		miniCatalogueLayout = (LinearLayout) activity.findViewById(ViewIds.mini_catalogue);
		miniCatalogueLayout.removeAllViews();

		this.items = items;
		// A later call starts afresh: no row of an earlier list stays or is added twice.
		itemMap.clear();
		Iterator iterator = this.items.iterator();
		while (iterator.hasNext()) {
			ListResult item = (ListResult) iterator.next();
			// Resets the row's children before relinking, so passing the same row objects again
			// does not duplicate them. A row's own children come later in the list, so they are
			// added after this clear.
			item.getExtraItems().clear();
			if (item.pageSize == 0) {
				itemMap.put(item.page, item);
			} else {
				// The parent is found by pageSize, so pageSize holds the parent's page value.
				ListResult parentItem = (ListResult) itemMap
						.get(item.pageSize);
				parentItem.getExtraItems().add(item);
				// Children are stored under their page too, so deeper rows can find them as
				// parents.
				itemMap.put(item.page, item);
			}
		}
		
		// Builds both trees, one into each container looked up above.
		buildPortraitCatalogue();
		buildLandscapeCatalogue();
	}

}
