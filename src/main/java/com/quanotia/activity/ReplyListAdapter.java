/*
 * List adapter for the replies under a question. Each row shows the replier's name, content and
 * avatar, up to four attached images and the like state, all read from the reply JSONObject at
 * that position in items. Rows are recycled, so every visual state is reset: unused image slots
 * are hidden and the like icon and colour are set in both cases. The reply and the replier id are
 * stored as view tags for later handlers.
 */
package com.quanotia.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.res.ColorRes;
import com.app.res.DrawableRes;
import com.app.res.LayoutIds;
import com.app.res.ViewIds;
import com.quanotia.application.ApplicationContext;
import com.quanotia.util.HttpHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ReplyListAdapter extends BaseAdapter
{

	final ProblemDetailsActivity problemDetailsActivity;
	
	// Context object
    public Context context = null;
   
    // Data source
    public List items = null;
 
    // Constructor
    public ReplyListAdapter(ProblemDetailsActivity activity, Context context, List items)
    {
    	problemDetailsActivity = activity;
        this.context = context;
        this.items = items;
    }
    
    @Override
    public final int getCount()
    {
        return items.size();
    }
    
    @Override
    public final Object getItem(int position)
    {
        // Returns null; getView reads rows straight from items instead.
        return null;
    }
 
    @Override
    public final long getItemId(int position)
    {
        return position;
    }
 
    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        if(convertView == null)
        {
        	convertView = LayoutInflater.from(context).inflate(LayoutIds.problem_details_list_item, null);
        }
    	
    	JSONObject reply = (JSONObject)items.get(position); // The data of this line
    	try
    	{
	    	((TextView)convertView.findViewById(ViewIds.detail_name)).setText(reply.getString("replyUserName"));
	    	((TextView)convertView.findViewById(ViewIds.detail_content)).setText(reply.getString("replyContent"));
	    	    	
		    // User profile picture
	    	ImageView imgView = ((ImageView)convertView.findViewById(ViewIds.civ_user_head));
			// Reply image paths are relative and are prefixed with rootUrl, which
			// LoginResultHandler sets at login.
			ImageLoader.getInstance().displayImage(HttpHelper.rootUrl + reply.getString("replyImg"), imgView, ApplicationContext.imageOptions); // Asynchronous display
			imgView.setTag(reply.getString("replyUserId")); // Save the user id of the replier		
	    	
	    	// List of images
	    	LinearLayout imagesLayout = (LinearLayout)convertView.findViewById(ViewIds.ques_imgs);
	        // Images map one to one onto the first children of ques_imgs, and the hiding loop
	        // assumes four slots. Example: an imgList of 2 shows children 0 and 1, tagged with
	        // index 0 and 1, then sets children 2 and 3 INVISIBLE so they keep their space.
	        if (reply.getJSONArray("imgList").length() > 0)
        {
			// Get the length of the array
            for (int j = 0; j < reply.getJSONArray("imgList").length(); j++)
            {
				// Asynchronously load network images
				ImageLoader.getInstance().displayImage(HttpHelper.rootUrl + reply.getJSONArray("imgList").getString(j), (ImageView)imagesLayout.getChildAt(j), ApplicationContext.imageOptions);
				imagesLayout.getChildAt(j).setVisibility(View.VISIBLE);
				
				// Tag the image with its index and the image list
				ReplyImageHolder imageHolder = new ReplyImageHolder(problemDetailsActivity);
				imageHolder.index = j;
				imageHolder.imgList = reply.getJSONArray("imgList");
				
				imagesLayout.getChildAt(j).setTag(imageHolder);
				// Needed because a recycled row may still have the layout GONE from a reply
				// without images.
				imagesLayout.setVisibility(View.VISIBLE);
            }
            
         // The unused image slots are hidden
        	for (int j = reply.getJSONArray("imgList").length(); j < 4; j++)
        	{					
        		imagesLayout.getChildAt(j).setVisibility(View.INVISIBLE); // Hide the image
        	}
        }
	    else
        {
	    	// GONE removes the image strip's space entirely; the next reply with images sets it
	    	// VISIBLE again.
	    	imagesLayout.setVisibility(View.GONE);
        }
        
        // Both branches set icon, count and colour, so a recycled row never keeps the previous
        // reply's like state.
        if (reply.getBoolean("isAgree"))
        {
        	((ImageView)convertView.findViewById(ViewIds.agree_ico)).setImageResource(DrawableRes.icon_e1);
        	
        	((TextView)convertView.findViewById(ViewIds.agree_num)).setText(reply.getString("agreeNum"));
			((TextView)convertView.findViewById(ViewIds.agree_num)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.blue));
        }
        else
        {
        	((ImageView)convertView.findViewById(ViewIds.agree_ico)).setImageResource(DrawableRes.icon_e);
        	
        	((TextView)convertView.findViewById(ViewIds.agree_num)).setText(reply.getString("agreeNum"));
			((TextView)convertView.findViewById(ViewIds.agree_num)).setTextColor(problemDetailsActivity.getResources().getColor(ColorRes.grey));
        }
    	
        // do_agree reads the reply from the agree button
    	convertView.findViewById(ViewIds.agree).setTag(reply);
    	}
    	catch (JSONException ex)
		{
			// A missing field stops filling the row partway. The row is still returned, and any
			// later fields keep what the recycled view held.
			ex.printStackTrace();
		}
        return convertView;
    }
}
