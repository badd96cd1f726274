/*
 * Sends the course-play requests for one screen and turns the course-tree reply into nodes. Each
 * request method builds a JSON body and stores any value the reply will need in a field. It then
 * posts through one ServiceCaller tied to a CourseHandler. That handler reads each reply by
 * request code, calls parseCourseTree for the tree, and may chain on into checkPlanNode.
 */
package com.quanotia.request;

import android.os.Handler;
import android.widget.TextView;

import com.app.res.ViewIds;
import com.quanotia.activity.BaseActivity;
import com.quanotia.custom.CancelConfirmDialog;
import com.quanotia.model.ListResult;
import com.quanotia.util.HttpHelper;
import com.quanotia.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CourseController {	
	
	/**
	 * Built with this controller so the handler can read the fields below and call the request
	 * methods back. Field initializers run before the constructor body, so the handler already
	 * exists when the ServiceCaller is created.
	 */
	private Handler handler = new CourseHandler(this);
	BaseActivity activity;
	Handler uiHandler;
	ServiceCaller requester;
	/**
	 * Both values are saved by requestCourseTree and read when the tree reply arrives. If
	 * faceCheckMode is 1, the camera screen opens with this personPlanId; any other value goes on
	 * to checkPlanNode("0").
	 */
	String personPlanId = "";
	int faceCheckMode = -1;
	
	private List courseNodes = new ArrayList();
	
	/**
	 * Its items collect the parsed nodes whose pId is negative.
	 */
	private ListResult rootNode = new ListResult();
	/**
	 * Set by saveStudyTime. The study-time reply sets it to true at the first code 10, so the
	 * completion toast and checkPlanNode run only once.
	 */
	boolean isFinished = false;
	/**
	 * Saved by startTestPaper and passed to the test screen when the reply arrives.
	 */
	int catypeId = 0;
	/**
	 * Set by CourseHandler for the face-check failure reply, and dismissed by ResultClickListener.
	 */
	CancelConfirmDialog dialog;
	
	//-------------------------------------------------------
	public CourseController(BaseActivity context, Handler uiHandler,List courseNodes){
		this.activity = context;
		this.uiHandler = uiHandler;
		// The caller's list replaces the default one, so parsed nodes show up in the caller's own
		// list.
		this.courseNodes = courseNodes;
		requester = new ServiceCaller(this.activity, handler);
	}
	//-------------------------------------------------------
	
	void parseCourseTree(JSONArray root)throws JSONException{
		
		// Copies each object onto a ListResult: id goes to page, pId to pageSize, sn to both total
		// and code, name to message and isDir to success. Stays true only while every object has a
		// boolean isDir.
		boolean isRootDir = true;
		
		for(int i=0; i < root.length(); i++){
			ListResult node=new ListResult();
			node.page=root.getJSONObject(i).getInt("id");
			node.pageSize=root.getJSONObject(i).getInt("pId");
			node.total=root.getJSONObject(i).getInt("sn");
			node.code=root.getJSONObject(i).getInt("sn");
			node.message=root.getJSONObject(i).getString("name");
			
			try{
			// getBoolean throws when isDir is missing or not a boolean, and success then keeps the
			// value ListResult starts with.
			node.success=root.getJSONObject(i).getBoolean("isDir");
			}catch (Exception e) {
				isRootDir=false;
			}
			
			if(node.pageSize < 0) rootNode.items.add(node);
			this.courseNodes.add(node);
			// The node with id -1 is never treated specially in the list; only its name is copied
			// into the float_title view.
			if(node.page == -1)	{
				TextView floatTitle = (TextView)this.activity.findViewById(ViewIds.float_title);
				floatTitle.setText(node.message);														//根节点
			}
		}
		
		// Leaves are marked only when some object lacked isDir, since their success was not set
		// from the data.
		if(!isRootDir) {
			
			expandNode(courseNodes, rootNode);
		}
		
	}
	
	//--------------------标记叶子节点-----------------------------------
	private void expandNode(List nodes, ListResult node){
		// Walks down from node. A node with children recurses into each child; a node without
		// children is a leaf and gets success true. Example: nodes id 1 with pId -1, and ids 2 and
		// 3 with pId 1. Reaching node 1 recurses into 2 and 3, which have no children, so both get
		// success true while node 1 keeps its own value.
		List children= findChildren(nodes, node);
		if(findChildren(nodes, node).size()>0) {
			for(int i=0;i<children.size();i++) 
				expandNode(nodes, (ListResult) children.get(i));
			return;
		}
		node.success=true;
	}
	//--------------------------------------------------------
	private static List findChildren(final List nodes, ListResult parentNode){
		// One full pass per call: the children are the nodes whose pageSize (pId) equals the
		// parent's page (id), kept in list order.
		List children=new ArrayList();
		ListResult n;
		Iterator it = nodes.iterator();
		while(it.hasNext()){
			n=(ListResult) it.next();
			if(n.pageSize==parentNode.page) 
				children.add(n);
		}
		return children;
	}
	
	//-------------------------------------------------------
	public final void completeSubCourse(long personPlanDetailId){
		try{
			String url = HttpHelper.apiUrlPrimary + "/app/completeSubCourse.do";
			JSONObject json = new JSONObject();
			json.put("personPlanDetailId", personPlanDetailId);
			requester.callService(url, -1, json);
		}catch(Exception e){
			
		}
	}
	public final void checkPlanNode(String isModify){
		// CourseHandler sends "0" after the tree or a finished course and "1" after a passed exam.
		// The code 5 reply goes straight to uiHandler.
		try{
			String url = HttpHelper.apiUrlPrimary + "/app/checkPlanNode.do";
			JSONObject json = new JSONObject();
			json.put("isModify", isModify);
			requester.callService(url, 5, json);
		}catch(Exception e){
			
		}
		
	}
	public final void requestCourseTree(String personPlanId, int faceCheckMode){
		try{
			// Both fields are stored before sending, so they are in place when the code 4 reply is
			// handled.
			this.personPlanId = personPlanId;	//记录下
			this.faceCheckMode = faceCheckMode;
			String url = HttpHelper.apiUrlPrimary + "/app/courseTree.do";
			JSONObject json = new JSONObject();
			json.put("personPlanId", personPlanId);
			requester.callService(url, 4, json);
		}catch(Exception e){
			
		}
	}
	public final void getWareId(String chapterIds, String num){
		try{ 
			// The code 7 reply is passed to uiHandler unchanged.
			String url = HttpHelper.apiUrlPrimary + "/app/getWareId.do";
			JSONObject json = new JSONObject();
			json.put("chapterIds", chapterIds);
			json.put("num", num);
			json.put("cj", "1413791674");
			requester.callService(url, 7, json);
		}catch(Exception e){
			
		}
	}
	public final void handleTreePlay(String chapterIds,String wareId,String courseId){
		try{ 
			// Same endpoint as saveStudyTime. handleType "0" is used here and "1" there, and this
			// reply goes to uiHandler under code 6.
			String url = HttpHelper.apiUrlPrimary + "/app/treePlayHandle.do";
			JSONObject json = new JSONObject();
			json.put("chapterIds", chapterIds);
			json.put("chapterWareId", wareId);
			json.put("courseId",courseId);
			json.put("handleType","0");
			requester.callService(url, 6, json);
		}catch(Exception e){
			
		}
	}
	public final void startTestPaper(String examScore,String examCount, String testPaperId, int catypeId){
		try{ 
			String url = HttpHelper.apiUrlPrimary + "/app/startTestPaper.do";
			JSONObject json = new JSONObject();
			json.put("examScore", examScore);
			json.put("examCount", examCount);
			json.put("testPaperId", testPaperId);
			// Stored before sending so the code 9 reply can pass it on to the test screen.
			this.catypeId = catypeId;
			requester.callService(url, 9, json);
		}catch(Exception e){
			
		}
	}
	public final void saveStudyTime(String courseId, boolean isFinished){
		// Set before the try block, so the flag changes even if building or sending the request
		// fails.
		this.isFinished = isFinished;
		
		try{
			Logger.log("----------保存学时----------------");
			String url = HttpHelper.apiUrlPrimary + "/app/treePlayHandle.do";
			JSONObject json = new JSONObject();
			json.put("handleType", "1");
			json.put("courseId", courseId);
			json.put("cj", "1413791674");
			requester.callService(url, 8, json);
		}catch(Exception e){
			
		}
	}
}
