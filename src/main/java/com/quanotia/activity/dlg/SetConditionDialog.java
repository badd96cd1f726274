/*
 * Builds and shows a popup for editing a SetCondition's start id and subject. The constructor
 * inflates the layout, creates the PopupWindow, prefills the start id field and attaches the
 * confirm and cancel handlers. Both handlers get this object and read startIdInput,
 * subjectSpinner, condition, popupWindow and listener from it. show() places the popup at the top
 * of the visible window, and it fills the spinner only when subjects is non-empty at that moment.
 * Nothing in this class adds to subjects.
 */
package com.quanotia.activity.dlg;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import com.app.res.LayoutIds;
import com.app.res.StyleIds;
import com.app.res.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SetConditionDialog {	
	private static final String TAG=SetConditionDialog.class.getName();
	/**
	 * Each entry is cast to SubjectType in selectCurrentSubject, and by the confirm handler
	 * through the spinner.
	 */
	List subjects = new ArrayList();
    
    EditText startIdInput;
        
    Activity activity;
    
    SetCondition condition;
    
    ConditionCallback listener;
    
    private ArrayAdapter adapter;
    
    Spinner subjectSpinner;
    
    private View contentView;
        
    /**
     * Stays null if the constructor fails before building it; show() checks for this.
     */
    PopupWindow popupWindow = null;
    
    private LayoutInflater inflater;
      
    
    public SetConditionDialog(Activity activity, ConditionCallback listener, SetCondition condition)
    {
    	// Any exception during setup is swallowed. For example, a failed inflate leaves
    	// popupWindow null, so show() then displays nothing.
    	try 
    	{
			this.activity = activity;
			this.listener = listener;
			this.condition = condition;
			// 导入布局
			inflater = LayoutInflater.from(this.activity);
	        this.contentView = inflater.inflate(	
	        		LayoutIds.activity_exercise_set, null);
	        contentView.setFocusableInTouchMode(true);
	        contentView.setFocusable(true);
	        
	        // The last argument makes the popup focusable, so the EditText can take typing. A
	        // background drawable is set next, which PopupWindow needs before outside touches can
	        // dismiss it.
	        popupWindow = new PopupWindow(contentView,  LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setAnimationStyle(StyleIds.UpInAndOutAnimation);
			popupWindow.update();
	        
	        startIdInput = (EditText)contentView.findViewById(ViewIds.et_startid);
	        // Prefills the field with the earlier start id, so reopening the dialog shows the last
	        // accepted value.
	        if(condition.startId!=null)
	        	startIdInput.setText(condition.startId+"");
	        // Replaces the field's default key listener and hands it this dialog.
	        startIdInput.setKeyListener(new StartIdKeyListener(this));
	        subjectSpinner = (Spinner)contentView.findViewById(ViewIds.spSubjectType);
	        
	        // Confirm checks the start id against condition.count before it stores the values and
	        // calls the listener.
	        contentView.findViewById(ViewIds.query).setOnClickListener(new ConfirmClickListener(this));
	        contentView.findViewById(ViewIds.btnCancel).setOnClickListener(new CancelClickListener(this));
        }
        catch(Exception e)
        {
        	
        }              
    }
    
    public final void show(View anchor)
    {
    	Rect rect = new Rect();
    	// rect.top is the top of the visible window area, which lies below the status bar. It
    	// becomes the y offset, so the popup starts beneath the status bar.
    	activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
    	// The anchor only supplies the window to attach to. With a null anchor or no popup,
    	// nothing is shown.
    	if (anchor != null&&popupWindow!=null)
    	{
    		popupWindow.showAtLocation(anchor,Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,rect.top);    		
    		// The spinner adapter is rebuilt on every show, so changes made to subjects since the
    		// last show appear.
    		if (subjects.size()>0)  selectCurrentSubject();    		
    	}       	
    }
    
    private void selectCurrentSubject()
    {
    	 // Each spinner row shows SubjectType.toString(), which is the name.
    	 adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, subjects);
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         subjectSpinner.setAdapter(adapter);
         try
         {
        	// Selects the first item by default, which remains selected when no code matches
        	// condition.subjectCode, for example when it is null or "-1".
        	subjectSpinner.setSelection(0, true);
        	for (int i = 0; i < subjects.size(); i++) 
         	{
              	// Only the item code is trimmed. Item " 4" matches subjectCode "4", but
              	// subjectCode " 4" matches nothing.
              	if (((SubjectType) subjects.get(i)).getCode().trim().equals(condition.subjectCode)) 
              	{ 
              		subjectSpinner.setSelection(i, true);
              		break;
              	}
             }
              
         }catch(Exception e)
         {
            	
         }
    }
    

    /**
     * Replaces the condition read by the confirm handler and by selectCurrentSubject. The start id
     * text set in the constructor is left as it was.
     */
    public final void setCondition(SetCondition condition) {
        this.condition = condition;
    }
}
