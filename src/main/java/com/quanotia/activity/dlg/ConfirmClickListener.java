package com.quanotia.activity.dlg;

import android.view.View;

import com.quanotia.util.ToastUtil;

final class ConfirmClickListener implements View.OnClickListener 
{
    final SetConditionDialog dialog;

    ConfirmClickListener(SetConditionDialog dialog) 
    {
        this.dialog = dialog;
    }

    /**
     * Rejects a start id that is blank, not a number, below 1, or above count. Each case shows a
     * toast and keeps the popup open. With count 500, "0" and "501" fail, and "1" to "500" pass.
     */
    public final void onClick(View view) 
    {
        if (dialog.startIdInput.getText().toString().trim().equals("")) 
        {
            ToastUtil.showToast(dialog.activity, "\u8BBE\u7F6E\u9ED8\u8BA4\u9898\u53F7\u4E0D\u80FD\u4E3A\u7A7A\uFF0C\u8BF7\u91CD\u65B0\u8BBE\u7F6E\uFF01");
            return;
        }
        // startId is stored in the condition only once every check has passed.
        String startId = dialog.startIdInput.getText().toString();
        try
        {
            if(Integer.parseInt(startId)<=0)
            {
            	ToastUtil.showToast(dialog.activity, "\u8BBE\u7F6E\u9ED8\u8BA4\u9898\u53F7\u4E0D\u80FD\u5C0F\u4E8E1\uFF0C\u8BF7\u91CD\u65B0\u8BBE\u7F6E\uFF01");
            	return;
            }            	
        }
        catch(Exception e)
        {   
        	ToastUtil.showToast(dialog.activity, "\u8BBE\u7F6E\u9ED8\u8BA4\u9898\u53F7\u4E0D\u662F\u6570\u5B57\uFF0C\u8BF7\u91CD\u65B0\u8BBE\u7F6E\uFF01");
        	return;
        	
        }
        int count = dialog.condition.count;
        if (Integer.parseInt(startId)>count) 
        {
             ToastUtil.showToast(dialog.activity, (new StringBuilder("\u8BBE\u7F6E\u9ED8\u8BA4\u9898\u53F7\u4E0D\u80FD\u5927\u4E8E")).append(count).append("\uFF0C\u8BF7\u91CD\u65B0\u8BBE\u7F6E\uFF01").toString());
            return;
        }
        
        dialog.condition.startId = startId;
        // With nothing selected, the code "-1" is stored.
        String subject = dialog.subjectSpinner.getSelectedItem() != null ? ((SubjectType) dialog.subjectSpinner.getSelectedItem()).getCode() : "-1";
        dialog.condition.subjectCode = subject;
        dialog.popupWindow.dismiss();
        dialog.listener.onConditionSet(dialog.condition);
    }
}
