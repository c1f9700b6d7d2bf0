/*
 * Turns JSON response text from the app's server and data endpoints into domain beans, with one
 * static method per response shape and no instance state. Each method parses with org.json, walks
 * fixed key names and copies values into beans through setters, mostly with optString, so an
 * absent key becomes an empty string. A few methods also write shared state: page counts and the
 * signed-in user's profile go into static Constants fields, one method persists that profile to
 * SharedPreferences, and one queries a local database. Only JSONException is caught, and what the
 * caller then receives differs by method: a partially filled result, an empty string, or null.
 */
package com.brinovia.news.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.brinovia.news.database.DeptDataBaseService;
import com.brinovia.news.domain.AttentionChildBean;
import com.brinovia.news.domain.AttentionDataListBean;
import com.brinovia.news.domain.AttentionGroupBean;
import com.brinovia.news.domain.AttentionInfo;
import com.brinovia.news.domain.CinemaBean;
import com.brinovia.news.domain.CinemaDetailsInfo;
import com.brinovia.news.domain.CinemaInfo;
import com.brinovia.news.domain.CommenPhoneBean;
import com.brinovia.news.domain.CommentsChildBean;
import com.brinovia.news.domain.CommentsGroupBean;
import com.brinovia.news.domain.CommentsInfo;
import com.brinovia.news.domain.CommonGuideBean;
import com.brinovia.news.domain.DeatilsBean;
import com.brinovia.news.domain.DepthChildBean;
import com.brinovia.news.domain.DepthInfo;
import com.brinovia.news.domain.FeedBackBean;
import com.brinovia.news.domain.LoadingDataInfo;
import com.brinovia.news.domain.MovieBean;
import com.brinovia.news.domain.MovieTimeBean;
import com.brinovia.news.domain.MyLifeStyleInfo;
import com.brinovia.news.domain.MyStoreBean;
import com.brinovia.news.domain.MyStoreChildBean;
import com.brinovia.news.domain.MyTravelBean;
import com.brinovia.news.domain.MyTravelInfo;
import com.brinovia.news.domain.NewsBean;
import com.brinovia.news.domain.ReadingOriginalBean;
import com.brinovia.news.domain.ShoppingAddressBean;
import com.brinovia.news.domain.ShoppingAddressInfo;
import com.brinovia.news.domain.ShoppingCartBean;
import com.brinovia.news.domain.ShoppingCommentBean;
import com.brinovia.news.domain.ShoppingCommentsInfo;
import com.brinovia.news.domain.ShoppingOrderBean;
import com.brinovia.news.domain.ShoppingOrderDetailBean;
import com.brinovia.news.domain.ShoppingOrderInfo;
import com.brinovia.news.domain.UserListInfo;
import com.brinovia.news.domain.WeatherBean;
import com.brinovia.news.download.DownloadMovieItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**解析json的方法
 */
@SuppressLint("NewApi")
public class ResolveJson {
	/**静态方法获取图片，参数（图片地址）
	 * @param data
	 * @return
	 */
	public static String getSrc (String data) {  
		// The lazy .+? stops at the first image extension, so group 1 is the shortest quoted http
		// address ending in jpg, gif or png. The match is case-sensitive, so an upper-case .JPG is
		// not found. Example: a value quoted as 'http…/p.png' comes back as http…/p.png with the
		// quotes dropped.
		Pattern p1 = Pattern.compile("[\"'](http.+?\\.(jpg|gif|png))[\"']");
		// find() looks for the first occurrence anywhere in the text rather than requiring the
		// whole string to match, so surrounding HTML is allowed.
		Matcher matcher1 = p1.matcher(data);
		if(matcher1.find()) {
			// 图片地址
			return matcher1.group(1);
		} else {
			// An empty string, not null, means no image address was found, so callers can test the
			// result with isEmpty.
			return "";
		}
	}  
	
	
	/**最新新闻的解析
	 * @param str
	 * @param type
	 * @return
	 */
	
	@SuppressLint("NewApi")
	public static List<NewsBean> newslistParse (String str,String type) {
		NewsBean newsBean;
		// The list is returned even if parsing fails partway through, so it holds the items
		// completed before the error. It is empty, never null, when nothing parsed.
		List<NewsBean> newsBeans = new ArrayList<NewsBean>();
		try {
			// The top-level object must contain a Result object. Otherwise JSONException skips
			// everything and an empty list is returned.
			JSONObject jsonObject=new JSONObject(str).getJSONObject("Result");
			// The page count goes into the shared static Constants.NewsPage before any item is
			// read, so it is updated even if a later item fails. Integer.valueOf throws
			// NumberFormatException on non-numeric text, which is not a JSONException and
			// therefore leaves this method.
			Constants.NewsPage=Integer.valueOf(jsonObject.getString("NewsPage"));
			JSONArray jsonArray = jsonObject.getJSONArray("News");
			for (int i = 0; i < jsonArray.length(); i++) {
				 newsBean = new NewsBean();
				 // getJSONArray is strict. An item without an ImgList array raises JSONException
				 // and ends the whole parse at that item.
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				// The array is sized to the ImgList length and handed to the bean inside the loop.
				// For an empty ImgList, setNewsImageUrl is never called and the bean keeps its
				// default.
				String[] imageUrls =new String[jsonArray1.length()];
				for (int j = 0; j < jsonArray1.length(); j++) {
					 imageUrls[j]=jsonArray1.get(j).toString();
					 newsBean.setNewsImageUrl(imageUrls);
				}
				 newsBean.setTitle(jsonArray.getJSONObject(i).optString("Title"));
				 	// For type 1001 the writer comes from IssueName. Every other type, including
				 	// null, uses Writer. Calling equals on the literal means a null type does not
				 	// throw.
				 	if("1001".equals(type)) {
				 		newsBean.setWriter(jsonArray.getJSONObject(i).optString("IssueName")); 
				 	}else {
				 		newsBean.setWriter(jsonArray.getJSONObject(i).optString("Writer")); 
				 	}
			         
		        newsBean.setNewsID(jsonArray.getJSONObject(i).optString("NewsID"));
		        // Every asterisk in the time text becomes a space. Example: a value day*time
		        // becomes day time.
		        newsBean.setIssueTime(jsonArray.getJSONObject(i).optString("IssueTime").replace("*", " ").replace("*", " "));   
		        newsBean.setCategory(jsonArray.getJSONObject(i).optString("Category"));
		        newsBean.setCommentsCount(jsonArray.getJSONObject(i).optString("CommentsCount")); 
		        // .JPG in the content is rewritten to .jpg. replaceAll treats its first argument
		        // as a regex, so the leading dot matches any character before JPG. After this
		        // rewrite, getSrc's lower-case pattern can match those images.
		        newsBean.setNewsContent(jsonArray.getJSONObject(i).optString("News_Content").replaceAll(".JPG",".jpg"));   
		        newsBean.setOperation(jsonArray.getJSONObject(i).optString("Operation")); 
		        newsBean.setID(jsonArray.getJSONObject(i).optString("ID")); 
		        newsBean.setURl(jsonArray.getJSONObject(i).optString("URl")); 
		        newsBean.setZan(jsonArray.getJSONObject(i).optString("Zan")); 
		        newsBean.setUnZan(jsonArray.getJSONObject(i).optString("UnZan")); 
		        
		        newsBean.setImageTitle(jsonArray.getJSONObject(i).optString("ImgTitle"));
		        newsBeans.add(newsBean);
			}
		} catch (JSONException e) {
			// The error is only printed. Control falls through to return the items gathered so
			// far.
			e.printStackTrace();
		}
		return newsBeans;
		
	}
	
	/**轮播图的解析
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<NewsBean> ShufflingPicDataParse (String str) {
		NewsBean newsBean ;
		// Here Result is an array of slides rather than an object with a page count, so no shared
		// static is touched.
		List<NewsBean> newsBeans = new ArrayList<NewsBean>();
		try {
			JSONArray jsonArray =new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 newsBean  =new NewsBean();
				 // Slide image addresses come from AhrefList, not ImgList as in the news list. A
				 // slide without that array aborts the parse at that slide.
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("AhrefList");
				 String[] imageUrls =new String[jsonArray1.length()];
				for (int j = 0; j < jsonArray1.length(); j++) {
					 imageUrls[j] = jsonArray1.get(j).toString();
					 newsBean.setNewsImageUrl(imageUrls);
				}
				 newsBean.setTitle(jsonArray.getJSONObject(i).optString("Title"));
				 // IssueName is used unless it is empty (the fallback for a missing key) or the
				 // literal text NULL. In those cases Writer is used.
				 if(!"".equals(jsonArray.getJSONObject(i).optString("IssueName")) && !"NULL".equals(jsonArray.getJSONObject(i).optString("IssueName")) ) {
					 newsBean.setWriter(jsonArray.getJSONObject(i).optString("IssueName"));  
				 }else {
					 newsBean.setWriter(jsonArray.getJSONObject(i).optString("Writer"));  
				 }
		        newsBean.setNewsID(jsonArray.getJSONObject(i).optString("NewsID"));
		        // Asterisks in IssueTime become spaces, the same rule the news list applies.
		        newsBean.setIssueTime(jsonArray.getJSONObject(i).optString("IssueTime").replace("*", " "));  
		        newsBean.setCategory(jsonArray.getJSONObject(i).optString("Category"));
		        newsBean.setCommentsCount(jsonArray.getJSONObject(i).optString("CommentsCount")); 
		        newsBean.setNewsContent(jsonArray.getJSONObject(i).optString("News_Content"));   
		        newsBean.setID(jsonArray.getJSONObject(i).optString("ID")); 
		        newsBean.setURl(jsonArray.getJSONObject(i).optString("URl"));
		        newsBean.setOperation(jsonArray.getJSONObject(i).optString("Operation"));
		        newsBean.setZan(jsonArray.getJSONObject(i).optString("Zan")); 
		        newsBean.setUnZan(jsonArray.getJSONObject(i).optString("UnZan")); 
		        newsBean.setImageTitle(jsonArray.getJSONObject(i).optString("ImgTitle"));
		        newsBeans.add(newsBean);
			}
			return newsBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// After an error the list holds only the slides completed before it.
		return newsBeans;
	}
	
	/**解析新闻详情
	 * @param str
	 * @return
	 */
	public static DeatilsBean newsDetailsParse (String str) {
		// The bean is created before parsing and always returned, so on any error the caller gets
		// a bean with unset fields rather than null.
		DeatilsBean deatilsBean = new DeatilsBean();
		try {
			JSONObject jsonArray =new JSONObject(str).getJSONObject("Result");
			// A NewsType_ID other than 1001, including a missing one, gets a page address built
			// from a fixed site prefix, the ID and .html. Only type 1001 uses the URl value from
			// the response. Example: ID 42 gives the prefix followed by viewnews-42.html.
			if(!"1001".equals(jsonArray.optString("NewsType_ID"))) {
				deatilsBean.setURl("http://www.newsportal.example/viewnews-"+jsonArray.optString("ID")+".html");
			}else {
				deatilsBean.setURl(jsonArray.optString("URl"));
			}
			 deatilsBean.setContent(jsonArray.optString("News_Content"));
			 deatilsBean.setWriter(jsonArray.optString("Writer"));
			 deatilsBean.setTime(jsonArray.optString("IssueTime").replace("*", " "));
			 deatilsBean.setImageTitle(jsonArray.optString("ImgTitle"));
			 deatilsBean.setTitle(jsonArray.optString("Title"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deatilsBean;
	}
	
//解析评论列表	
	@SuppressLint("NewApi")
	public static CommentsInfo newsCommentsParse (String str) {
		// Builds two parallel lists. Group i is a top-level comment and child list i holds its
		// replies, so the indexes must stay aligned for anything that pairs them.
		CommentsInfo commentsInfo = new CommentsInfo()  ;
		List<CommentsGroupBean> commentsGroupBeans = new ArrayList<CommentsGroupBean>();
		List<List<CommentsChildBean>> commentsChildBeans = new ArrayList<List<CommentsChildBean>>(); 
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(str);
			JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
			jsonObject1.optString("CommentsCount");
			String CommentsPage = jsonObject1.optString("CommentsPage");
			Logger.d("ddd", "CommentsPage=="+CommentsPage);
			// Repeats is required. If it is absent, nothing is parsed and the returned info has
			// neither list set.
			JSONArray jsonArray = jsonObject1.getJSONArray("Repeats");
			for (int i = 0; i < jsonArray.length(); i++) {
				 // A fresh reply list is made for each comment and added even when empty, which
				 // keeps child list i matched to group i.
				 List<CommentsChildBean> commentsChildItemBeans = new ArrayList<CommentsChildBean>();
				 CommentsGroupBean commentsGroupBean  =new CommentsGroupBean();
				 commentsGroupBean.setC_Content(jsonArray.getJSONObject(i).optString("C_Content"));//评论内容
				 commentsGroupBean.setUserID(jsonArray.getJSONObject(i).optString("UserID")); //用户id
				 commentsGroupBean.setCommentsID(jsonArray.getJSONObject(i).optString("CommentsID"));//评论id
				 // Asterisks in the comment time become spaces.
				 commentsGroupBean.setCommentsTime(jsonArray.getJSONObject(i).optString("CommentsTime").replace("*", " ").replace("*", " "));//评论时间
				 commentsGroupBean.setZan(jsonArray.getJSONObject(i).optString("Zan")); //点赞数
				 commentsGroupBean.setuZan(jsonArray.getJSONObject(i).optString("UnZan")); //点踩数
				 commentsGroupBean.setOperation(jsonArray.getJSONObject(i).optString("Operation")); //点赞状态
				 commentsGroupBean.setRepeatCount(jsonArray.getJSONObject(i).optString("RepeatCount")); //回复数
				// Each comment must carry a User object. A missing one throws and ends the parse.
				JSONObject jsonObject2  = jsonArray.getJSONObject(i).getJSONObject("User");
				commentsGroupBean.setNickName(jsonObject2.optString("Nickname"));//评论人昵称
				commentsGroupBean.setUserImagePath(jsonObject2.optString("UserImagePath"));//评论人头像
				// Repeat must exist as an array even when there are no replies. The length check
				// only skips the inner loop.
				JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("Repeat");
				if(jsonArray1.length()>0) {
					for (int j = 0; j < jsonArray1.length(); j++) {
						CommentsChildBean commentsChildBean  =new CommentsChildBean();
						commentsChildBean.setC_Content(jsonArray1.getJSONObject(j).optString("C_Content"));//评论内容
						// Reply times get the same asterisk-to-space rewrite. Replies keep only
						// content, time, IDs and nickname, with no avatar or like counts.
						commentsChildBean.setReplyTime(jsonArray1.getJSONObject(j).optString("CommentsTime").replace("*", " "));//回复时间
						commentsChildBean.setUserID(jsonArray1.getJSONObject(j).optString("UserID")); //用户id
						commentsChildBean.setCommentsID(jsonArray1.getJSONObject(j).optString("CommentsID"));//评论id
						JSONObject jsonObject3 = jsonArray1.getJSONObject(j).getJSONObject("User");
						commentsChildBean.setNickName(jsonObject3.optString("Nickname"));//评论人昵称
						commentsChildItemBeans.add(commentsChildBean);
					}
				}
				// The child list and the group are appended together at the end of each iteration.
				// A failure inside one comment therefore adds neither, which preserves alignment.
				commentsChildBeans.add(commentsChildItemBeans);
				commentsGroupBeans.add(commentsGroupBean);
			}
			Logger.d("ddd", commentsGroupBeans.size()+"==="+commentsChildBeans.size());
			// Both lists are assigned only after the whole loop finishes. An exception anywhere
			// leaves both unset on the returned info.
			commentsInfo.setCommentsGroupList(commentsGroupBeans);
			commentsInfo.setCommentsChildList(commentsChildBeans);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentsInfo;
	}	
	
	/**
	 * 用户中心评论列表
	 * 
	 */
	@SuppressLint("NewApi")
	public static List<CommentsGroupBean> mineCommentsParse (String str) {
		// Same comment fields as newsCommentsParse, but as a flat list with no replies.
		List<CommentsGroupBean> commentsGroupBeans = new ArrayList<CommentsGroupBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
			// The total comment count is stored as text in the shared static
			// Constants.CommentCount before items are read. A missing key stores an empty string
			// over any previous value.
			Constants.CommentCount = jsonObject1.optString("CommentsCount");
			String CommentsPage = jsonObject1.optString("CommentsPage");
			Logger.d("ddd", "CommentsPage=="+CommentsPage);
			// Repeats is required. Items completed before a failing one remain in the returned
			// list.
			JSONArray jsonArray = jsonObject1.getJSONArray("Repeats");
			for (int i = 0; i < jsonArray.length(); i++) {
				 CommentsGroupBean commentsGroupBean  =new CommentsGroupBean();
				 commentsGroupBean.setC_Content(jsonArray.getJSONObject(i).optString("C_Content"));//评论内容
				 commentsGroupBean.setUserID(jsonArray.getJSONObject(i).optString("UserID")); //用户id
				 commentsGroupBean.setCommentsID(jsonArray.getJSONObject(i).optString("CommentsID"));//评论id
				 commentsGroupBean.setCommentsTime(jsonArray.getJSONObject(i).optString("CommentsTime").replace("*", " ").replace("*", " "));//评论时间
				 commentsGroupBean.setZan(jsonArray.getJSONObject(i).optString("Zan")); //点赞数
				 commentsGroupBean.setuZan(jsonArray.getJSONObject(i).optString("UnZan")); //点踩数
				 commentsGroupBean.setOperation(jsonArray.getJSONObject(i).optString("Operation")); //点赞状态
				 commentsGroupBean.setRepeatCount(jsonArray.getJSONObject(i).optString("RepeatCount")); //回复数
				// Each entry needs a User object for nickname and avatar. A missing one stops the
				// parse at that entry.
				JSONObject jsonObject2  = jsonArray.getJSONObject(i).getJSONObject("User");
				commentsGroupBean.setNickName(jsonObject2.optString("Nickname"));//评论人昵称
				commentsGroupBean.setUserImagePath(jsonObject2.optString("UserImagePath"));//评论人头像
				commentsGroupBeans.add(commentsGroupBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentsGroupBeans;
	}
	
	/**
	 * Parses a page of replies into flat CommentsGroupBean items. Unlike the other comment
	 * parsers, it copies no like counts or operation state, so those fields keep their defaults.
	 */
	@SuppressLint("NewApi")
	public static List<CommentsGroupBean> newsAllReplyParse (String str) {
		List<CommentsGroupBean> commentsGroupBeans = new ArrayList<CommentsGroupBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
			JSONArray jsonArray = jsonObject1.getJSONArray("Repeats");
			for (int i = 0; i < jsonArray.length(); i++) {
				 CommentsGroupBean commentsGroupBean  =new CommentsGroupBean();
				 commentsGroupBean.setC_Content(jsonArray.getJSONObject(i).optString("C_Content"));//评论内容
				 commentsGroupBean.setUserID(jsonArray.getJSONObject(i).optString("UserID")); //用户id
				 commentsGroupBean.setCommentsID(jsonArray.getJSONObject(i).optString("CommentsID"));//评论id
				 commentsGroupBean.setCommentsTime(jsonArray.getJSONObject(i).optString("CommentsTime").replace("*", " "));//评论时间
				 commentsGroupBean.setRepeatCount(jsonArray.getJSONObject(i).optString("RepeatCount")); //回复数
				JSONObject jsonObject2  = jsonArray.getJSONObject(i).getJSONObject("User");
				commentsGroupBean.setNickName(jsonObject2.optString("Nickname"));//评论人昵称
				commentsGroupBean.setUserImagePath(jsonObject2.optString("UserImagePath"));//评论人头像
				commentsGroupBeans.add(commentsGroupBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentsGroupBeans;
	}
	
	/**
	 * 新闻点赞
	 * @param str
	 * @return
	 */
	public static String newsPraiseParse(String str) {
		// Returns an empty string if the text is not JSON. A JSON object without Status also gives
		// an empty string, because optString falls back to it.
		String praiseStaus = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			praiseStaus = jsonObject.optString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return praiseStaus;
	}
	
	/**
	 * 新闻收藏
	 * @param str
	 * @return
	 */
	public static String newsCollectionParse(String str) {
		// Same extraction as newsPraiseParse: the Status value, or an empty string for a missing
		// key or unparseable text.
		String praiseStaus = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			praiseStaus = jsonObject.optString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return praiseStaus;
	}

	
	/**
	 * 是否收藏
	 * @param str
	 * @return
	 */
	public static String newsIsCollectionParse(String str) {
		String praiseStaus = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Returns the whole object re-serialized rather than one field. The caller gets
			// compact JSON text whose spacing may differ from the input.
			praiseStaus = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return praiseStaus;
	}

	/**
	 * 用户注册
	 * @param str
	 * @return
	 */
	public static String userRegiestParse(String str) {
		String praiseStaus = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Only the Status value is returned; the caller interprets it.
			praiseStaus = jsonObject.optString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return praiseStaus;
	}	
	
	/**
	 * 发送评论
	 * @param str
	 * @return
	 */
	public static String publishCommentResultParse(String str) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Status is returned as text; an empty string means the response could not be parsed
			// or lacked the key.
			result = jsonObject.optString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 深度阅读解析
	 * @param str
	 * @return
	 */
	public static DepthInfo depthItemParse(String str,Context mContext) {
		// Returns parallel lists. Group i holds only a subscription type's id and name, and child
		// list i holds the subscriptions under that type.
		DepthInfo depthInfo = new DepthInfo();
		List<DepthChildBean> depthGroupList = new ArrayList<DepthChildBean>();
		List<List<DepthChildBean>> depthChildList = new ArrayList<List<DepthChildBean>>();
		// One database service instance handles every lookup in this call. The caller's Context is
		// needed only to build it.
		DeptDataBaseService deptService = new DeptDataBaseService(mContext);
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Result must be an array of type groups, each with a ResultInfor array. A missing
			// array aborts the parse.
			JSONArray jsonArray2 = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray2.length(); i++) {
				List<DepthChildBean> depthChildItemBeans = new ArrayList<DepthChildBean>();
				DepthChildBean mBean = new DepthChildBean();
				mBean.setTypeid(jsonArray2.getJSONObject(i).optString("SubscribeTypeID"));
				mBean.setTypeName(jsonArray2.getJSONObject(i).optString("SubscribeTypeName"));
				// The group is appended before its children are parsed. A failure inside
				// ResultInfor leaves the two lists uneven, but in that case neither list is
				// attached to the info.
				depthGroupList.add(mBean);
				JSONArray jsonArray3 = jsonArray2.getJSONObject(i).getJSONArray("ResultInfor");
				for (int j = 0; j < jsonArray3.length(); j++) {
					DepthChildBean childBean = new DepthChildBean();
					childBean.setTid(jsonArray3.getJSONObject(j).optString("SubscribeID"));
					childBean.setTypeid(jsonArray3.getJSONObject(j).optString("SubscribeTypeID"));
					childBean.setType(jsonArray3.getJSONObject(j).optString("SubscribeType"));
					childBean.setTitle(jsonArray3.getJSONObject(j).optString("SubscribeName"));
					childBean.setCount(jsonArray3.getJSONObject(j).optString("SubscribeCount"));
					childBean.setUrl(jsonArray3.getJSONObject(j).optString("ImagePath"));
					childBean.setDesc(jsonArray3.getJSONObject(j).optString("S_Content"));
					childBean.setISHtml(jsonArray3.getJSONObject(j).optString("ISHtml"));
					// Each subscription is looked up locally by its SubscribeID. A non-null result
					// marks it selected; otherwise the selected flag keeps its default. This runs
					// one query per child item.
					DepthChildBean bean = deptService.findDeptById(childBean.getTid());
					if(bean != null) {
						childBean.setSelected(true);
					} 
					depthChildItemBeans.add(childBean);
				}
				depthChildList.add(depthChildItemBeans);
			}
			// Lists are set only on full success, so on error the returned info carries none.
			depthInfo.setDepthChildList(depthChildList);
			depthInfo.setDepthGroupList(depthGroupList);
			
			return depthInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return depthInfo;
	}
	
	/**
	 * 深度互动解析
	 * @param str
	 * @return
	 */
	public static List<DepthChildBean> depthInteractParse(String str) {
		// Flat version of the child parsing in depthItemParse without the local database lookup,
		// so the selected flag keeps its default.
		List<DepthChildBean> depthChildList = new ArrayList<DepthChildBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray array = jsonObject.getJSONArray("Result");
			for (int i = 0; i < array.length(); i++) {
				DepthChildBean childBean = new DepthChildBean();
				childBean.setTid(array.getJSONObject(i).optString("SubscribeID"));
				childBean.setTypeid(array.getJSONObject(i).optString("SubscribeTypeID"));
				childBean.setType(array.getJSONObject(i).optString("SubscribeType"));
				childBean.setTitle(array.getJSONObject(i).optString("SubscribeName"));
				childBean.setCount(array.getJSONObject(i).optString("SubscribeCount"));
				childBean.setUrl(array.getJSONObject(i).optString("ImagePath"));
				childBean.setDesc(array.getJSONObject(i).optString("S_Content"));
				childBean.setISHtml(array.getJSONObject(i).optString("ISHtml"));
				depthChildList.add(childBean);
			}
			return depthChildList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return depthChildList;
	}
	
	
	/**
	 * 收藏列表
	 * @param str
	 * @return
	 */
	public static Map<String,Object> collectionListParse(String str) {
		// Groups favourites by the t value of each Result entry. A HashMap keeps no order, so
		// iteration order does not follow the response.
		Map<String,Object> map = new HashMap<String,Object>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				List<NewsBean> mList = new ArrayList<NewsBean>();
				String time = jsonArray.getJSONObject(i).optString("t");
				// Each group must have a contents array. A missing one ends the parse, keeping
				// only the groups already stored.
				JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("contents");
				for (int j = 0; j < jsonArray1.length(); j++) {
					NewsBean mBean = new NewsBean();
					String newsId = jsonArray1.getJSONObject(j).optString("NewsID");
					mBean.setNewsID(newsId);
					// Every favourite starts unselected.
					mBean.setSelected(false);
					String title = jsonArray1.getJSONObject(j).optString("Title");
					mBean.setTitle(title);
					String imgUrl = jsonArray1.getJSONObject(j).optString("ImgUrl");
					mBean.setImageUrl(imgUrl);
					// Asterisks in the time become spaces, the same rule the news parsers use.
					String date = jsonArray1.getJSONObject(j).optString("IssueTime").replace("*", " ");
					mBean.setIssueTime(date);
					String category = jsonArray1.getJSONObject(j).optString("Category");
					mBean.setCategory(category);
					String from = jsonArray1.getJSONObject(j).optString("Writer");
					mBean.setWriter(from);
					String content = jsonArray1.getJSONObject(j).optString("News_Content");
					mBean.setNewsContent(content);
					mBean.setZan(jsonArray1.getJSONObject(j).optString("Zan"));
					mBean.setUnZan(jsonArray1.getJSONObject(j).optString("UnZan"));
					mBean.setOperation(jsonArray1.getJSONObject(j).optString("Operation"));
					mBean.setID(jsonArray1.getJSONObject(j).optString("ID"));
					mBean.setURl(jsonArray1.getJSONObject(j).optString("URl"));
					mList.add(mBean);
				}
				// Groups that share the same t value overwrite one another, so only the last such
				// group survives in the map.
				map.put(time, mList);
			}
			
			// On error the map still holds the groups completed before the failure.
			return map;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
	
	


	// 关注分组列表
	public static AttentionInfo attentionListParse(String str) {
		// Reads three fixed arrays keyed 1, 2 and 3 into three groups with matching child lists.
		// The group beans carry only their key as type.
		AttentionInfo attentionInfo = new AttentionInfo();
		List<AttentionGroupBean> mList = new ArrayList<AttentionGroupBean>();
		List<List<AttentionChildBean>> mLists = new ArrayList<List<AttentionChildBean>>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Each key is required. If 1, 2 or 3 is absent, the parse stops and the info is
			// returned without lists, because both setters run only at the end.
			JSONArray jsonArray = jsonObject.getJSONArray("1");
			AttentionGroupBean attentionGroupBean = new AttentionGroupBean();
			attentionGroupBean.setGroudType("1");
			// The first group bean is added before its children and the later two after theirs.
			// The final order is the same either way: groups and child lists both run 1, 2, 3.
			mList.add(attentionGroupBean);
			List<AttentionChildBean> attentionChildItemBeana = new ArrayList<AttentionChildBean>();
			for (int i = 0; i < jsonArray.length(); i++) {
				AttentionChildBean attentionChildBean = new AttentionChildBean();
				// Each child takes ID, TypeName and Type. Missing keys become empty strings rather
				// than errors.
				attentionChildBean.setId(jsonArray.getJSONObject(i).optString("ID"));
				attentionChildBean.setTypeName(jsonArray.getJSONObject(i).optString("TypeName"));
				attentionChildBean.setChildType(jsonArray.getJSONObject(i).optString("Type"));
				attentionChildItemBeana.add(attentionChildBean);
			}
			mLists.add(attentionChildItemBeana);
			JSONArray jsonArray1 = jsonObject.getJSONArray("2");
			List<AttentionChildBean> attentionChildItemBeanb = new ArrayList<AttentionChildBean>();
			for (int i = 0; i < jsonArray1.length(); i++) {
				AttentionChildBean attentionChildBean = new AttentionChildBean();
				attentionChildBean.setId(jsonArray1.getJSONObject(i).optString("ID"));
				attentionChildBean.setTypeName(jsonArray1.getJSONObject(i).optString("TypeName"));
				attentionChildBean.setChildType(jsonArray1.getJSONObject(i).optString("Type"));
				attentionChildItemBeanb.add(attentionChildBean);
			}
			mLists.add(attentionChildItemBeanb);
			attentionGroupBean = new AttentionGroupBean();
			attentionGroupBean.setGroudType("2");
			mList.add(attentionGroupBean);
			JSONArray jsonArray2 = jsonObject.getJSONArray("3");
			List<AttentionChildBean> attentionChildItemBeanc = new ArrayList<AttentionChildBean>();
			for (int i = 0; i < jsonArray2.length(); i++) {
				AttentionChildBean attentionChildBean = new AttentionChildBean();
				attentionChildBean.setId(jsonArray2.getJSONObject(i).optString("ID"));
				attentionChildBean.setTypeName(jsonArray2.getJSONObject(i).optString("TypeName"));
				attentionChildBean.setChildType(jsonArray2.getJSONObject(i).optString("Type"));
				attentionChildItemBeanc.add(attentionChildBean);
			}
			mLists.add(attentionChildItemBeanc);
			attentionGroupBean = new AttentionGroupBean();
			attentionGroupBean.setGroudType("3");
			mList.add(attentionGroupBean);
			attentionInfo.setAttentionChildList(mLists);
			attentionInfo.setAttentionGroupList(mList);
			return attentionInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attentionInfo;

	}
	
	// 关注列表（第一组）
	public static List<AttentionChildBean> attentionsListParse(String str) {
		// Reads only array 1, with the same fields as the first group of attentionListParse; keys
		// 2 and 3 are ignored. Items completed before an error are kept.
		List<AttentionChildBean> attentionChildBeans = new ArrayList<AttentionChildBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("1");
			for (int i = 0; i < jsonArray.length(); i++) {
				AttentionChildBean attentionChildBean = new AttentionChildBean();
				attentionChildBean.setId(jsonArray.getJSONObject(i).optString("ID"));
				attentionChildBean.setTypeName(jsonArray.getJSONObject(i).optString("TypeName"));
				attentionChildBean.setChildType(jsonArray.getJSONObject(i).optString("Type"));
				attentionChildBeans.add(attentionChildBean);
			}
			return attentionChildBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attentionChildBeans;
	}

	// 意见反馈列表
	public static List<FeedBackBean> feedBackListParse(String str) {
		// Items added before a failing entry are kept in the returned list.
		List<FeedBackBean> mList = new ArrayList<FeedBackBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				FeedBackBean feedBackBean = new FeedBackBean();
				feedBackBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				feedBackBean.setUserID(jsonArray.getJSONObject(i).optString("UserID"));
				feedBackBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL"));
				feedBackBean.setFeedbackInfor(jsonArray.getJSONObject(i).optString("FeedbackInfor"));
				// Slashes in the time become dashes. The pattern / has no special regex meaning,
				// so it matches literally. Example: a/b/c becomes a-b-c.
				feedBackBean.setFeedbackTime(jsonArray.getJSONObject(i).optString("FeedbackTime").replaceAll("/", "-"));
				feedBackBean.setBack(jsonArray.getJSONObject(i).optString("Back"));
				feedBackBean.setWatched(jsonArray.getJSONObject(i).optString("Watched"));
				feedBackBean.setIsIOS(jsonArray.getJSONObject(i).optString("IsIOS"));
				mList.add(feedBackBean);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mList;

	}

	/**
	 * 解析返回值
	 * @param str
	 * @return
	 */
	public static String resultParse(String str) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			// getString converts non-string values to text, so a numeric or boolean Result comes
			// back in its string form. Failure leaves the empty default.
			result = jsonObject.getString("Result").toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns Result as an int, or 0 when the text is not JSON or Result is missing or not
	 * numeric. getInt also accepts numeric strings such as "3".
	 */
	public static int feedBackCountParse(String str) {
		int result = 0;
		try {
			JSONObject jsonObject = new JSONObject(str);
			result = jsonObject.getInt("Result");
			System.out.println("res==="+jsonObject.getInt("Result"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static String pushResultParse(String str) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Reads the lower-case newsid key with getString. A missing key leaves the empty
			// default.
			result = jsonObject.getString("newsid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/** 我的生活资讯列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> myLifeAttentionDataListParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		// Unlike most parsers here, a JSONException nulls the list, so on bad input the caller
		// gets null rather than partial results.
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				 // ImgList is required for every item. Its addresses are collected in order into a
				 // string list.
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				ArrayList<String> imageUrl = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					imageUrl.add(jsonArray1.get(j).toString());
					 attentionDataListBean.setImageUrl(imageUrl);
				}
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				Logger.d("TAG", jsonArray.getJSONObject(i).optString("TypeID"));
				// Paragraph tags <p> and </p> are stripped from the name; other markup remains.
				attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Name").replaceAll("<p>", "").replaceAll("</p>", ""));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				// The Traffic value is stored through setPrice, and S_Content fills the content
				// field.
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Traffic")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("S_Content"));  
				attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("SmallImgURL")); 
				attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBean.setDistance(jsonArray.getJSONObject(i).optString("Distance")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			attentionDataListBeans = null;
		}	
		return attentionDataListBeans;
	}
	
	/** 我的关注资讯列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> myAttentionDataListParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			JSONObject jsonObject = new JSONObject(str);
			// AllPage goes into the shared static Constants.attentionPage, which the guide,
			// favourite-guide and lifestyle parsers also overwrite, so the last one to run wins. A
			// non-numeric value throws NumberFormatException, which leaves this method.
			Constants.attentionPage=Integer.valueOf(jsonObject.getString("AllPage"));
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			// No images are read here, unlike the lifestyle list. Failures keep the items parsed
			// before the error.
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				Logger.d("TAG", jsonArray.getJSONObject(i).optString("TypeID"));
				attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Name").replaceAll("<p>", "").replaceAll("</p>", ""));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Traffic")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("S_Content"));  
				attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("SmallImgURL")); 
				attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBean.setDistance(jsonArray.getJSONObject(i).optString("Distance")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 我的关注指南集列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<CommonGuideBean> myAttentionGuideListParse (String str) {
		CommonGuideBean attentionDataListBean ; 
		List<CommonGuideBean> attentionDataListBeans = new ArrayList<CommonGuideBean>(); 
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Also writes the shared Constants.attentionPage before reading items, under the same
			// numeric-text rule.
			Constants.attentionPage=Integer.valueOf(jsonObject.getString("AllPage"));
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new CommonGuideBean();
				 // ImgList is required for every guide. Its addresses become the bean's image
				 // list.
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				ArrayList<String> imageUrl = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					imageUrl.add(jsonArray1.get(j).toString());
					 attentionDataListBean.setImageUrl(imageUrl);
				}
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				// Paragraph tags are stripped from the company name only.
				attentionDataListBean.setCompany(jsonArray.getJSONObject(i).optString("Company").replaceAll("<p>", "").replaceAll("</p>", ""));   
				attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection"));  
				attentionDataListBean.setWho(jsonArray.getJSONObject(i).optString("Who")); 
				attentionDataListBean.setCondition(jsonArray.getJSONObject(i).optString("Condition")); 
				attentionDataListBean.setMaterial(jsonArray.getJSONObject(i).optString("Material")); 
				attentionDataListBean.setPlaces(jsonArray.getJSONObject(i).optString("Places")); 
				attentionDataListBean.setProcess(jsonArray.getJSONObject(i).optString("Process"));  
				attentionDataListBean.setOpenTime(jsonArray.getJSONObject(i).optString("OpenTime")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price")); 
				attentionDataListBean.setAttention(jsonArray.getJSONObject(i).optString("Attention")); 
				attentionDataListBean.setImgNum(jsonArray.getJSONObject(i).optString("ImgNum")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL"));  
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 指南收藏列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<CommonGuideBean> myCollectionGuideListParse (String str) {
		CommonGuideBean attentionDataListBean ; 
		List<CommonGuideBean> attentionDataListBeans = new ArrayList<CommonGuideBean>(); 
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Writes Constants.attentionPage as well, before any favourite is read.
			Constants.attentionPage=Integer.valueOf(jsonObject.getString("AllPage"));
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new CommonGuideBean();
				 // Each favourite wraps its guide data in a pdg object. The favourite's own ID
				 // goes into mID and the guide's ID from pdg goes into ID, so both identifiers are
				 // kept.
				 JSONObject jsonObject1 = jsonArray.getJSONObject(i).getJSONObject("pdg");
				attentionDataListBean.setmID(jsonArray.getJSONObject(i).optString("ID"));
				JSONArray jsonArray1 = jsonObject1.getJSONArray("ImgList");
				ArrayList<String> imageUrl = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					imageUrl.add(jsonArray1.get(j).toString());
					 attentionDataListBean.setImageUrl(imageUrl);
				}
				// Every favourite starts unselected.
				attentionDataListBean.setSelected(false);
				attentionDataListBean.setID(jsonObject1.optString("ID"));
				attentionDataListBean.setCompany(jsonObject1.optString("Company").replaceAll("<p>", "").replaceAll("</p>", ""));   
				attentionDataListBean.setCollection(jsonObject1.optString("Collection"));  
				attentionDataListBean.setWho(jsonObject1.optString("Who")); 
				attentionDataListBean.setCondition(jsonObject1.optString("Condition")); 
				attentionDataListBean.setMaterial(jsonObject1.optString("Material")); 
				attentionDataListBean.setPlaces(jsonObject1.optString("Places")); 
				attentionDataListBean.setProcess(jsonObject1.optString("Process"));  
				attentionDataListBean.setOpenTime(jsonObject1.optString("OpenTime")); 
				attentionDataListBean.setPrice(jsonObject1.optString("Price")); 
				attentionDataListBean.setAttention(jsonObject1.optString("Attention")); 
				attentionDataListBean.setImgNum(jsonObject1.optString("ImgNum")); 
				attentionDataListBean.setImgURL(jsonObject1.optString("ImgURL"));  
				attentionDataListBeans.add(attentionDataListBean); 
				
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// On error this parser returns null, not the partial list.
		return null;
	}
	
	/** 我的生活资讯列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> myLifeStyleOtherListParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Shares Constants.attentionPage with the other paged parsers. NumberFormatException
			// on a non-numeric AllPage is not caught.
			Constants.attentionPage=Integer.valueOf(jsonObject.getString("AllPage"));
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				Logger.d("TAG", jsonArray.getJSONObject(i).optString("TypeID"));
				// Title fills the name, Type fills the time field and R_Content fills the content.
				// The item shape differs from the other lists even though the bean type is the
				// same.
				attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Title"));   
				attentionDataListBean.setCompany(jsonArray.getJSONObject(i).optString("Company"));
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Type"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Traffic")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("R_Content"));  
				attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("SmallImgURL")); 
				attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBean.setDistance(jsonArray.getJSONObject(i).optString("Distance")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			// A JSON error nulls the result, so callers get null rather than partial data.
			attentionDataListBeans = null;
		}	
		return attentionDataListBeans;
	}
	
	
	
	/** 我的生活资讯详情
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> lifeStyledetailsParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			// A detail response still arrives as a Result array and is returned as a list with one
			// bean per element.
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				ArrayList<String> imageUrl = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					imageUrl.add(jsonArray1.get(j).toString());
					 attentionDataListBean.setImageUrl(imageUrl);
				}
		        attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				attentionDataListBean.setTitle(jsonArray.getJSONObject(i).optString("Title"));  
				attentionDataListBean.setCompany(jsonArray.getJSONObject(i).optString("Company")); 
				// TypeMu and Type are kept separately. Linkman holds the Linkman value directly
				// here, unlike the other detail parsers.
				attentionDataListBean.setTypeMu(jsonArray.getJSONObject(i).optString("TypeMu")); 
				attentionDataListBean.setType(jsonArray.getJSONObject(i).optString("Type")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setLinkman(jsonArray.getJSONObject(i).optString("Linkman")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				// R_Content fills the content field.
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("R_Content"));  
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 我的关注资讯详情
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> attentiondetailsParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			// Result is an array, and each element needs an ImgList array.
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				ArrayList<String> imageUrl = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					imageUrl.add(jsonArray1.get(j).toString());
					 attentionDataListBean.setImageUrl(imageUrl);
				}
		        attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection"));  
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				// TypeName goes to type and Name to title. The HttpURL value is stored through
				// setLinkman.
				attentionDataListBean.setType(jsonArray.getJSONObject(i).optString("TypeName")); 
				attentionDataListBean.setTitle(jsonArray.getJSONObject(i).optString("Name"));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("A_Content"));  
				attentionDataListBean.setRecommend(jsonArray.getJSONObject(i).optString("Recommend")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBean.setLinkman(jsonArray.getJSONObject(i).optString("HttpURL")); 
				attentionDataListBean.setPrompt(jsonArray.getJSONObject(i).optString("Prompt")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 展讯详情
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> exhibitionDetailsParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			// Same shape as attentiondetailsParse except for the price and content sources.
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				ArrayList<String> imageUrl = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					imageUrl.add(jsonArray1.get(j).toString());
					 attentionDataListBean.setImageUrl(imageUrl);
				}
		        attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection"));  
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				attentionDataListBean.setType(jsonArray.getJSONObject(i).optString("TypeName")); 
				attentionDataListBean.setTitle(jsonArray.getJSONObject(i).optString("Name"));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				// Ticket is stored as the price and S_Content as the content. The rest of the
				// mapping matches attentiondetailsParse.
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Ticket")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("S_Content"));  
				attentionDataListBean.setRecommend(jsonArray.getJSONObject(i).optString("Recommend")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBean.setLinkman(jsonArray.getJSONObject(i).optString("HttpURL")); 
				attentionDataListBean.setPrompt(jsonArray.getJSONObject(i).optString("Prompt")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 购物详情
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> shoppingDetailsParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				ArrayList<String> imageUrl = new ArrayList<String>();
				for (int j = 0; j < jsonArray1.length(); j++) {
					imageUrl.add(jsonArray1.get(j).toString());
					 attentionDataListBean.setImageUrl(imageUrl);
				}
		        attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection"));  
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				attentionDataListBean.setType(jsonArray.getJSONObject(i).optString("TypeName")); 
				attentionDataListBean.setTitle(jsonArray.getJSONObject(i).optString("Name"));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				// HDAddress is stored in the theatre field, and URL later goes through setLinkman.
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("HDAddress")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("A_Content"));  
				attentionDataListBean.setRecommend(jsonArray.getJSONObject(i).optString("Recommend")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBean.setLinkman(jsonArray.getJSONObject(i).optString("URL")); 
				attentionDataListBean.setPrompt(jsonArray.getJSONObject(i).optString("Prompt")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 购物列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> myShoppingDataListParse (String str) {
		// Flat list without images or distance. Failures keep the items parsed before the error.
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				Logger.d("TAG", jsonArray.getJSONObject(i).optString("TypeID"));
				attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Name"));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("A_Content"));  
				attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("SmallImgURL")); 
				attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 我的生活资讯列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> myLifoInfoDataListParse (String str) {
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean();
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				Logger.d("TAG", jsonArray.getJSONObject(i).optString("TypeID"));
				attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Name"));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price")); 
				// Same mapping as myShoppingDataListParse except that content comes from
				// S_Content.
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("S_Content"));  
				attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("SmallImgURL")); 
				attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			return attentionDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionDataListBeans;
	}
	
	/** 关注搜索
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static AttentionInfo attentionDataListParse (String str) {
		// Fills three independent lists on one info: the items, plus two lists of plain names from
		// juyuan and chengqu. Each list is set right after it is parsed, so a failure in a later
		// array leaves earlier lists set and later ones unset.
		AttentionInfo attentionInfo = new AttentionInfo();
		AttentionDataListBean attentionDataListBean ; 
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>(); 
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 attentionDataListBean  = new AttentionDataListBean(); 
				attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				Logger.d("TAG", jsonArray.getJSONObject(i).optString("TypeID"));
				attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Name"));   
				attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));  
				attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre")); 
				attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address")); 
				attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone")); 
				attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price")); 
				attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("A_Content"));  
				// The image keys here are Smallurl and Imageurl, spelled differently from the
				// other list parsers.
				attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("Smallurl")); 
				attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("Imageurl")); 
				attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City")); 
				attentionDataListBeans.add(attentionDataListBean);
			}
			attentionInfo.setAttentionClassifyList(attentionDataListBeans);
			
			List<AttentionChildBean> theatreBeans = new ArrayList<AttentionChildBean>(); 
			//剧院解析
			AttentionChildBean theatreBean ; 
			JSONArray jsonArray1 = jsonObject.getJSONArray("juyuan");
			for (int i = 0; i < jsonArray1.length(); i++) {
				theatreBean = new AttentionChildBean();
				// The array holds bare values. Each is turned into text and stored as typeName,
				// the only field set on these beans.
				theatreBean.setTypeName(jsonArray1.get(i).toString());
				theatreBeans.add(theatreBean);
			}
			attentionInfo.setAttentionTheatreList(theatreBeans);
			
			List<AttentionChildBean> cityBeans = new ArrayList<AttentionChildBean>(); 
			//城区解析
			AttentionChildBean cityBean ; 
			JSONArray jsonArray2 = jsonObject.getJSONArray("chengqu");
			for (int i = 0; i < jsonArray2.length(); i++) {
				cityBean = new AttentionChildBean();
				// City names follow the same bare-value rule as the theatre list above.
				cityBean.setTypeName(jsonArray2.get(i).toString());
				cityBeans.add(cityBean);
			}
			attentionInfo.setAttentionCityList(cityBeans);
			return attentionInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionInfo;
	}
	
	/** 搜索列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<NewsBean> searcheListParse (String str) {
		NewsBean newsBean;  
		List<NewsBean> newsBeans = new ArrayList<NewsBean>(); 
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Result is an array with no page count. Fields match the news list, except that
			// writer always comes from Writer and no image title is read.
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				
				 newsBean  = new NewsBean();
				 JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
				// The image array is sized to ImgList and attached inside the loop, so an empty
				// ImgList leaves the bean's images unset.
				String[] imageUrls =new String[jsonArray1.length()];
				for (int j = 0; j < jsonArray1.length(); j++) {
					Logger.d("TAG", "=="+jsonArray1.get(j).toString());
					 imageUrls[j] = jsonArray1.get(j).toString();
					 newsBean.setNewsImageUrl(imageUrls);
				}
				newsBean.setTitle(jsonArray.getJSONObject(i).optString("Title"));
				Logger.d("TAG", jsonArray.getJSONObject(i).optString("Title")+"");
				newsBean.setWriter(jsonArray.getJSONObject(i).optString("Writer")); 
		        newsBean.setNewsID(jsonArray.getJSONObject(i).optString("NewsID"));
		        newsBean.setIssueTime(jsonArray.getJSONObject(i).optString("IssueTime").replace("*", " "));   
		        newsBean.setCategory(jsonArray.getJSONObject(i).optString("Category"));
		        newsBean.setID(jsonArray.getJSONObject(i).optString("ID")); 
		        newsBean.setURl(jsonArray.getJSONObject(i).optString("URl")); 
		        newsBean.setCommentsCount(jsonArray.getJSONObject(i).optString("CommentsCount")); 
		        newsBean.setNewsContent(jsonArray.getJSONObject(i).optString("News_Content"));   
		        newsBean.setZan(jsonArray.getJSONObject(i).optString("Zan")); 
		        newsBean.setUnZan(jsonArray.getJSONObject(i).optString("UnZan")); 
		        newsBean.setOperation(jsonArray.getJSONObject(i).optString("Operation")); 
		        newsBeans.add(newsBean);
			}
			return newsBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return newsBeans;
	}
	
	/**
	 * 搜索关键字
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<String> searcheKeyWordParse(String str){
		List<String> newsBeans = new ArrayList<String>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 // Adds one keyword per Result entry. An entry without Keyword adds an empty
				 // string.
				 newsBeans.add(jsonArray.getJSONObject(i).optString("Keyword"));
			}
			return newsBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  newsBeans;
		
	}
	
	/**
	 * 设置默认uid
	 * @param context
	 * @param str
	 * @return
	 */
	public static String unUidParse(Context context,String str){
		// Returns the Status text. Only when it equals 0 are the user fields copied into shared
		// statics and saved.
		String islogin = "";
		// Preferences are opened before parsing, so a valid Context is required even when the text
		// is invalid.
		SharedPreferences sharedPreferences = context.getSharedPreferences("news_preferences", Context.MODE_PRIVATE);
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Result is fetched before Status is read. A response without a Result object throws
			// first, and the method returns an empty string even if Status was present.
			JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
			islogin = jsonObject.getString("Status");
			 if("0".equals(islogin)){
				 // These Constants fields are process-wide state. A missing key writes an empty
				 // string over any previous value.
				 Constants.uid = jsonObject1.optString("User_ID");
				 Constants.userName = jsonObject1.optString("UserName");
				 Constants.nickName = jsonObject1.optString("Nickname");
				 Constants.icon = jsonObject1.optString("UserImagePath");
				 Constants.u_content = jsonObject1.optString("U_Content");
				 Constants.phone=jsonObject1.optString("Phone");
				 
				 // Each value is written through its own edit and synchronous commit, so six
				 // writes happen one after another. The stored key for the phone is phoneNum,
				 // which differs from the Constants field name phone.
				 sharedPreferences.edit().putString("u_content", Constants.u_content).commit(); 
                 sharedPreferences.edit().putString("uid", Constants.uid).commit();
                 sharedPreferences.edit().putString("userName", Constants.userName).commit();
                 sharedPreferences.edit().putString("nickName", Constants.nickName).commit();
                 sharedPreferences.edit().putString("icon", Constants.icon).commit();
                 sharedPreferences.edit().putString("phoneNum", Constants.phone).commit();
                 
                 Logger.d("dddd", "==nickName=="+Constants.nickName+"==icon="+Constants.icon+"=uid="+Constants.uid);
                 Logger.d("dddd", "==userName=="+Constants.userName);
			 }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return islogin;
		
	}
	
	/**
	 * 首页深度阅读
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<NewsBean> depthListParse (String str) {
		NewsBean newsBean;
		List<NewsBean> newsBeans = new ArrayList<NewsBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonObject1 = jsonObject.getJSONObject("Result");
			JSONArray jsonArray = jsonObject1.getJSONArray("News");
			for (int i = 0; i < jsonArray.length(); i++) {
			  newsBean = new NewsBean();
			  JSONArray jsonArray5 = jsonArray.getJSONObject(i).getJSONArray("ImgList");
			  // Only the first image address is kept, through setImageUrl. With an empty ImgList
			  // the image stays unset.
			  if(jsonArray5.length()>0) {
				  newsBean.setImageUrl(jsonArray5.get(0).toString());
			  }
				newsBean.setTitle(jsonArray.getJSONObject(i).optString("Title"));
				newsBean.setWriter(jsonArray.getJSONObject(i).optString("Writer"));     
		        newsBean.setNewsID(jsonArray.getJSONObject(i).optString("NewsID"));
		        newsBean.setIssueTime(jsonArray.getJSONObject(i).optString("IssueTime").replace("*", " "));
		        newsBean.setCategory(jsonArray.getJSONObject(i).optString("Category"));
		        newsBean.setCommentsCount(jsonArray.getJSONObject(i).optString("CommentsCount")); 
		        // These five fields use getString, so an item missing any of them throws and stops
		        // the parse. Only earlier items remain in the returned list.
		        newsBean.setNewsContent( jsonArray.getJSONObject(i).getString("News_Content"));   
		        newsBean.setSubTitle(jsonArray.getJSONObject(i).getString("SubTitle")); 
		        newsBean.setOperation(jsonArray.getJSONObject(i).getString("Operation")); 
		        newsBean.setZan(jsonArray.getJSONObject(i).getString("Zan")); 
		        newsBean.setUnZan(jsonArray.getJSONObject(i).getString("UnZan")); 
		        newsBean.setID(jsonArray.getJSONObject(i).optString("ID")); 
		        newsBean.setURl(jsonArray.getJSONObject(i).optString("URl")); 
		        newsBean.setImageTitle(jsonArray.getJSONObject(i).optString("ImgTitle"));
		        newsBeans.add(newsBean);
			}
			return newsBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return newsBeans;
	}
	
	
	/**
	 * 视频列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<NewsBean> videoListParse (String str) {
		NewsBean newsBean;
		List<NewsBean> newsBeans = new ArrayList<NewsBean>();
		try {
			// Result is a plain array of videos with no page count.
			JSONArray jsonArray = new JSONObject(str).getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				newsBean = new NewsBean();
				newsBean.setTitle(jsonArray.getJSONObject(i).optString("Title"));   
				newsBean.setWriter(jsonArray.getJSONObject(i).optString("IssueName"));     
		        // The video's ID fills newsID, IssueName fills the writer, and Info fills the
		        // content field. Upper-case URL is the key here, not URl.
		        newsBean.setNewsID(jsonArray.getJSONObject(i).optString("ID"));
		        newsBean.setIssueTime(jsonArray.getJSONObject(i).optString("IssueTime").replace("*", " "));
		        newsBean.setURl(jsonArray.getJSONObject(i).optString("URL"));
		        newsBean.setImageUrl(jsonArray.getJSONObject(i).optString("ImageURL"));
		        newsBean.setHttpURL(jsonArray.getJSONObject(i).optString("HttpURL"));
		        newsBean.setC_Content(jsonArray.getJSONObject(i).optString("Info"));
		        newsBean.setCollection(jsonArray.getJSONObject(i).optString("Collection"));
		        newsBean.setZan(jsonArray.getJSONObject(i).optString("Zan"));
		        newsBeans.add(newsBean);
			}
			return newsBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return newsBeans;
	}
	
	
	
	
	/**
	 * 解析头像上传返回值
	 * @param str
	 * @return
	 */
	public static String uploadResultParse (String str) {
		String result = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Returns the Result text, or an empty string when parsing fails or the key is
			// missing.
			result = jsonObject.getString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 发刊
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<DownloadMovieItem> recordListParse (String str) {
		DownloadMovieItem mBean ;
		List<DownloadMovieItem> mList = new ArrayList<DownloadMovieItem>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 mBean = new DownloadMovieItem();
				 mBean.setHtmlURL(jsonArray.getJSONObject(i).optString("HtmlURL"));
				 // names is required for every item. Its values are copied in order into the
				 // item's name list.
				 JSONArray imageArray1 = jsonArray.getJSONObject(i).getJSONArray("names");
				 ArrayList<String> iList1 = new ArrayList<String>();
				 Logger.d("aaa", "===="+imageArray1.length());
				for (int j = 0; j < imageArray1.length(); j++) {
					iList1.add(imageArray1.get(j).toString());
					Logger.d("aaa", "===="+imageArray1.get(j).toString());
				}
				// The movie name is the text file followed by the ID. For example, ID 7 gives
				// file7, and a missing ID gives just file.
				mBean.setMovieName("file"+jsonArray.getJSONObject(i).optString("ID"));
				mBean.setNames(iList1);
			    mBean.setImageUrl(jsonArray.getJSONObject(i).optString("ImgPath"));
			    mBean.setmPackage(jsonArray.getJSONObject(i).optString("Package"));
			    mBean.setId(jsonArray.getJSONObject(i).optString("ID"));
			    mBean.setFileSize(jsonArray.getJSONObject(i).optString("Size"));
			    mBean.setDownloadUrl(jsonArray.getJSONObject(i).optString("DownZipUrl"));
			    // The local path is the external storage root, plus /news/, plus the last segment
			    // of DownZipUrl. Example: a value ending in /zips/pack.zip maps to the root's
			    // news/pack.zip. With no slash, lastIndexOf is -1, so the whole value becomes the
			    // file name.
			    String localfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/news/",
						jsonArray.getJSONObject(i).optString("DownZipUrl").substring(
								jsonArray.getJSONObject(i).optString("DownZipUrl").lastIndexOf("/") + 1)).getAbsolutePath();
			    // Every parsed item starts at download state 4, and its file path is set from the
			    // computed local path.
			    mBean.setDownloadState(4);
			    mBean.setFilePath(localfile);
			    mList.add(mBean);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  mList;
		
	}
	
	
	//深度阅读文章列表
	@SuppressLint("NewApi")
	public static List<DownloadMovieItem> depthArticleListParse (String str) {
		DownloadMovieItem mBean ;
		List<DownloadMovieItem> mList = new ArrayList<DownloadMovieItem>();
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 mBean = new DownloadMovieItem();
				 // Title is stored as the movie id, HtmlImage as the id and Weixin as the set
				 // count; article data is carried in these download fields.
				 mBean.setMovieId(jsonArray.getJSONObject(i).optString("Title"));
				 mBean.setHtmlURL(jsonArray.getJSONObject(i).optString("HtmlURL"));
				 mBean.setM_Content(jsonArray.getJSONObject(i).optString("M_Content"));
				 mBean.setImageUrl(jsonArray.getJSONObject(i).optString("ImgPath"));
				 mBean.setSetCount(jsonArray.getJSONObject(i).optString("Weixin"));
				 mBean.setmPackage(jsonArray.getJSONObject(i).optString("Package"));
				 mBean.setId(jsonArray.getJSONObject(i).optString("HtmlImage"));
				 // An IsColl of 0 clears the edit state. Any other value, including the empty
				 // string from a missing key, sets it.
				 if("0".equals(jsonArray.getJSONObject(i).optString("IsColl"))) {
					 mBean.setEditState(false);
				 }else {
					 mBean.setEditState(true);
				 }
				 // The name and local path follow the same file-plus-ID and last-segment rules as
				 // recordListParse.
				 mBean.setMovieName("file"+jsonArray.getJSONObject(i).optString("ID"));
				 mBean.setFileSize(jsonArray.getJSONObject(i).optString("Size"));
				 mBean.setDownloadUrl(jsonArray.getJSONObject(i).optString("DownZipUrl"));
				 String localfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/news/",
							jsonArray.getJSONObject(i).optString("DownZipUrl").substring(
									jsonArray.getJSONObject(i).optString("DownZipUrl").lastIndexOf("/") + 1)).getAbsolutePath();
				 mBean.setDownloadState(4);
				 Logger.d("aaa", "===="+localfile);
				 mBean.setFilePath(localfile);
				 mList.add(mBean);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  mList;
		
	}
	
	/**
	 * Reads a positional result array: element 0 holds temperature, element 1 wraps results with
	 * pm25 and weather_data, element 2 holds xianxing and element 3 holds backimg. Returns null on
	 * any JSON error, unlike weatherListParse.
	 */
	@SuppressLint("NewApi")
	public static LoadingDataInfo loadingListParse(String str){
		LoadingDataInfo loadingInfo = new LoadingDataInfo();
		try {
			// The key is the lower-case result. An array with fewer than four elements throws and
			// yields null.
			JSONArray jsonArray =new JSONObject(str).getJSONArray("result");
			//得到温度
			loadingInfo.setTemp(jsonArray.getJSONObject(0).optString("temperature"));
			//获取aqi
			JSONArray j1 = jsonArray.getJSONObject(1).getJSONArray("results");
			// Only the first results entry, and the first weather_data day within it, are read.
			loadingInfo.setAqi(j1.getJSONObject(0).optString("pm25"));
			//获取天气温度
			JSONArray j2 = j1.getJSONObject(0).getJSONArray("weather_data");
			loadingInfo.setWeather(j2.getJSONObject(0).optString("weather"));
			loadingInfo.setTemp1(j2.getJSONObject(0).optString("temperature"));
			
			// Element 3 is read before element 2. Both must exist.
			JSONObject jsonObject = jsonArray.getJSONObject(3);
			//获取icon
			Logger.d("aaa", "icon==="+jsonObject.optString("backimg"));
			loadingInfo.setBackimg(jsonObject.optString("backimg"));
			
			 jsonObject = jsonArray.getJSONObject(2);
			Logger.d("aaa", "xianxing==="+jsonObject.optString("xianxing"));
			loadingInfo.setRestrictions(jsonObject.optString("xianxing"));
			
			return loadingInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	/**
	 * Same positional layout as loadingListParse, plus the full weather_data day list and the
	 * index list. On error the partly filled info is returned rather than null.
	 */
	@SuppressLint("NewApi")
	public static LoadingDataInfo weatherListParse(String str){
		LoadingDataInfo loadingInfo = new LoadingDataInfo();
		try {
			JSONArray jsonArray =new JSONObject(str).getJSONArray("result");
			//得到温度
			loadingInfo.setTemp(jsonArray.getJSONObject(0).optString("temperature"));
			//获取aqi
			JSONArray j1 = jsonArray.getJSONObject(1).getJSONArray("results");
			loadingInfo.setAqi(j1.getJSONObject(0).optString("pm25"));
			//获取天气
			JSONArray j2 = j1.getJSONObject(0).getJSONArray("weather_data");
			loadingInfo.setWeather(j2.getJSONObject(0).optString("weather"));
			
			List<WeatherBean> weeksListBeans = new ArrayList<WeatherBean>();
			WeatherBean weeksListBean;
			// Each weather_data day becomes one bean, in response order. Day 0 is also the source
			// of the top-level weather and temp1.
			for (int i = 0; i < j2.length(); i++) {
				weeksListBean = new WeatherBean();
				weeksListBean.setDate(j2.getJSONObject(i).optString("date"));
				weeksListBean.setWeather(j2.getJSONObject(i).optString("weather"));
				weeksListBean.setWind(j2.getJSONObject(i).optString("wind"));
				weeksListBean.setTemperature(j2.getJSONObject(i).optString("temperature"));
				weeksListBeans.add(weeksListBean);
			}
			loadingInfo.setWeeksListBeans(weeksListBeans);
			
			//获取温度
			loadingInfo.setTemp1(j2.getJSONObject(0).optString("temperature"));
			//获取今日限行
			JSONObject jsonObject = jsonArray.getJSONObject(2);
			// xianxing and backimg come from elements 2 and 3. A missing element throws after the
			// day list is already attached.
			loadingInfo.setRestrictions(jsonObject.optString("xianxing"));
			//获取今日背景
			loadingInfo.setBackimg(jsonArray.getJSONObject(3).optString("backimg"));
			
			
			// The index entries come from the same first results element. A missing index array
			// throws after the earlier fields and the day list are already set.
			JSONArray j3 = j1.getJSONObject(0).getJSONArray("index");
			List<WeatherBean> weatherListBeans = new ArrayList<WeatherBean>();
			WeatherBean weatherListBean;
			for (int i = 0; i < j3.length(); i++) {
				weatherListBean = new WeatherBean();
				weatherListBean.setTitle(j3.getJSONObject(i).optString("title"));
				weatherListBean.setZs(j3.getJSONObject(i).optString("zs"));
				weatherListBean.setTipt(j3.getJSONObject(i).optString("tipt"));
				weatherListBean.setDes(j3.getJSONObject(i).optString("des"));
				weatherListBeans.add(weatherListBean);
			}
			loadingInfo.setWeatherListBeans(weatherListBeans);
			
			return loadingInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return loadingInfo;
	}
	
	
	
	/** 用戶中心解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static UserListInfo userListParse (String str) {
		// Combines profile counters with a list in which each bean merges a comment, its author,
		// the news item it was posted on, its replies and the users who liked it.
		UserListInfo userListInfo = new UserListInfo();
		List<NewsBean> newsBeans = new ArrayList<NewsBean>(); 
		try {
			
			JSONObject jsonObject2 = new JSONObject(str);
			JSONObject jsonObject3 = jsonObject2.getJSONObject("Result");
			// The counters use optString, so each defaults to an empty string.
			userListInfo.setSubscribe(jsonObject3.optString("subscribe"));
			userListInfo.setAttention(jsonObject3.optString("attention"));
			userListInfo.setFans(jsonObject3.optString("fans"));
			userListInfo.setIscare(jsonObject3.optString("iscare"));
			JSONArray jsonArray2 = jsonObject3.getJSONArray("Repeats");
			Logger.d("ddd", "Repeats=="+jsonArray2.toString());
 			for (int i = 0; i < jsonArray2.length(); i++) {
 				NewsBean newsBean  = new NewsBean();
				List<CommentsChildBean> commentsChildItemBeans = new ArrayList<CommentsChildBean>();
				List<CommentsChildBean> zanuserItemBeans = new ArrayList<CommentsChildBean>();
				//-------- 评论
				newsBean.setC_Content(jsonArray2.getJSONObject(i).optString("C_Content"));//评论内容
				newsBean.setUserID(jsonArray2.getJSONObject(i).optString("UserID")); //用户id
				newsBean.setCommentsID(jsonArray2.getJSONObject(i).optString("CommentsID"));//评论id
				newsBean.setCommentsTime(jsonArray2.getJSONObject(i).optString("CommentsTime").replace("*", " "));//评论时间
				// Comment-level likes, reply count and operation go into the Comment_ fields and
				// ComOperation. This keeps them apart from the article's own Zan and Operation,
				// which are set below.
				newsBean.setComment_Zan(jsonArray2.getJSONObject(i).optString("Zan")); //点赞数
				newsBean.setComment_Count(jsonArray2.getJSONObject(i).optString("RepeatCount")); //回复数
				newsBean.setComOperation(jsonArray2.getJSONObject(i).optString("Operation")); //点赞状态
				
				//-------- 評論人信息
				JSONObject jsonObject = jsonArray2.getJSONObject(i).getJSONObject("User");
				newsBean.setNickName(jsonObject.optString("Nickname"));//评论人昵称
				newsBean.setUserImagePath(jsonObject.optString("UserImagePath"));//评论人头像
				// -------- 文章
				JSONObject jsonObjecto = jsonArray2.getJSONObject(i).getJSONObject("News");
				JSONArray jsonArrayo = jsonObjecto.getJSONArray("ImgList");
				String[] imageUrls =new String[jsonArrayo.length()];
				for (int j = 0; j < jsonArrayo.length(); j++) {
					Logger.d("aaa", "=="+jsonArrayo.get(j).toString());
					 imageUrls[j] = jsonArrayo.get(j).toString();
					 newsBean.setNewsImageUrl(imageUrls);
				}
				newsBean.setTitle(jsonObjecto.optString("Title"));
				newsBean.setOperation(jsonObjecto.optString("Operation"));
				newsBean.setIssueTime(jsonObjecto.optString("IssueTime").replace("*", " ").replace("*", " "));
				newsBean.setNewsID(jsonObjecto.optString("NewsID"));
				// The article writer comes from Source and its address from upper-case URL here,
				// unlike the news list.
				newsBean.setWriter(jsonObjecto.optString("Source")); 
				newsBean.setURl(jsonObjecto.optString("URL")); 
				newsBean.setID(jsonObjecto.optString("ID")); 
				newsBean.setZan(jsonObjecto.optString("Zan")); 
				newsBean.setUnZan(jsonObjecto.optString("UnZan")); 
				// The image title is stored with a leading == prefix. For example, ImgTitle abc
				// becomes ==abc, and a missing key gives just ==.
				newsBean.setImageTitle("=="+jsonObjecto.optString("ImgTitle"));
				newsBean.setCommentsCount(jsonObjecto.optString("CommentsCount")); 
				newsBean.setNewsContent(jsonObjecto.optString("News_Content"));   
				
				
				//回复列表
				JSONArray jsonArray3 = jsonArray2.getJSONObject(i).getJSONArray("Repeat");
				for (int j = 0; j < jsonArray3.length(); j++) {
					CommentsChildBean commentsChildBean  =new CommentsChildBean();
					commentsChildBean.setC_Content(jsonArray3.getJSONObject(j).optString("C_Content"));//评论内容
					commentsChildBean.setReplyTime(jsonArray3.getJSONObject(j).optString("CommentsTime").replace("*", " "));//回复时间
					commentsChildBean.setUserID(jsonArray3.getJSONObject(j).optString("UserID")); //用户id
					commentsChildBean.setCommentsID(jsonArray3.getJSONObject(j).optString("CommentsID"));//评论id
					JSONObject jsonObjects = jsonArray3.getJSONObject(j).getJSONObject("User");
					commentsChildBean.setNickName(jsonObjects.optString("Nickname"));//评论人昵称
					commentsChildItemBeans.add(commentsChildBean);
				}
				//点赞列表
				JSONArray jsonArray4 = jsonArray2.getJSONObject(i).getJSONArray("ZanUser");
				for (int j = 0; j < jsonArray4.length(); j++) {
					CommentsChildBean zanUserBean  =new CommentsChildBean();
					// For users who liked the comment, the entry ID is stored in the reply-time
					// field and the signature U_Content in the content field.
					zanUserBean.setReplyTime(jsonArray4.getJSONObject(j).optString("ID"));//id
					zanUserBean.setCommentsID(jsonArray4.getJSONObject(j).optString("CommentsID"));//评论id
					zanUserBean.setUserID(jsonArray4.getJSONObject(j).optString("UserID")); //用户id
					JSONObject jsonObjects1 = jsonArray4.getJSONObject(j).getJSONObject("User");
					zanUserBean.setNickName(jsonObjects1.optString("Nickname"));//评论人昵称
					zanUserBean.setImagePath(jsonObjects1.optString("UserImagePath"));//评论人头像
					zanUserBean.setC_Content(jsonObjects1.optString("U_Content"));//评论人签名
					zanuserItemBeans.add(zanUserBean);
				}
				newsBean.setRepeatListBeans(commentsChildItemBeans);
				newsBean.setZanUserListBeans(zanuserItemBeans);
				newsBeans.add(newsBean);
				// The same list instance is set on every iteration, so the info ends up holding
				// it. With an empty Repeats array, setNewsBeans is never called.
				userListInfo.setNewsBeans(newsBeans);
			}
			return userListInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userListInfo;
	}
	
	/**
	 * 我的评论列表
	 * @param str
	 * @return
	 */
	public static List<CommentsChildBean> userCommentListParse(String str){
		// Flat list of the user's comments, each with the author's nickname and avatar. Comments
		// parsed before an error are kept.
		List<CommentsChildBean> commentsChildItemBeans = new ArrayList<CommentsChildBean>();
		try {
			
			JSONObject jsonObject2 = new JSONObject(str);
			JSONObject jsonObject3 = jsonObject2.getJSONObject("Result");
			JSONArray jsonArray2 = jsonObject3.getJSONArray("Repeats");
			Logger.d("ddd", "Repeats=="+jsonArray2.toString());
 			for (int i = 0; i < jsonArray2.length(); i++) {
				CommentsChildBean commentsChildBean  =new CommentsChildBean();
				commentsChildBean.setC_Content(jsonArray2.getJSONObject(i).optString("C_Content"));//评论内容
				commentsChildBean.setReplyTime(jsonArray2.getJSONObject(i).optString("CommentsTime").replace("*", " "));//回复时间
				commentsChildBean.setUserID(jsonArray2.getJSONObject(i).optString("UserID")); //用户id
				commentsChildBean.setCommentsID(jsonArray2.getJSONObject(i).optString("CommentsID"));//评论id
				JSONObject jsonObjects = jsonArray2.getJSONObject(i).getJSONObject("User");
				commentsChildBean.setNickName(jsonObjects.optString("Nickname"));//评论人昵称
				commentsChildBean.setImagePath(jsonObjects.optString("UserImagePath"));//评论人头像
				commentsChildItemBeans.add(commentsChildBean);
			}
			return commentsChildItemBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentsChildItemBeans;
	}
	
	/**
	 * 我的点赞列表
	 * @param str
	 * @return
	 */
	public static List<CommentsChildBean> userZanerListParse(String str){
		List<CommentsChildBean> commentsChildItemBeans = new ArrayList<CommentsChildBean>();
		try {
			JSONObject jsonObject2 = new JSONObject(str);
			// ZanUser is read from the top level here, not from a Result object. The user's
			// signature U_Content goes into the content field.
			JSONArray jsonArray2 = jsonObject2.getJSONArray("ZanUser");
			Logger.d("ddd", "Repeats=="+jsonArray2.toString());
 			for (int i = 0; i < jsonArray2.length(); i++) {
				CommentsChildBean commentsChildBean  =new CommentsChildBean();
				commentsChildBean.setCommentsID(jsonArray2.getJSONObject(i).optString("CommentsID"));//评论id
				commentsChildBean.setUserID(jsonArray2.getJSONObject(i).optString("UserID")); //用户id
				JSONObject jsonObjects = jsonArray2.getJSONObject(i).getJSONObject("User");
				commentsChildBean.setNickName(jsonObjects.optString("Nickname"));//评论人昵称
				commentsChildBean.setImagePath(jsonObjects.optString("UserImagePath"));//评论人头像
				commentsChildBean.setC_Content(jsonObjects.optString("U_Content"));//评论人签名
				commentsChildItemBeans.add(commentsChildBean);
			}
			return commentsChildItemBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentsChildItemBeans;
	}
	
	/**
	 * 关注朋友
	 * @param str
	 * @return
	 */
	public static String careFriendParse(String str) {
		String praiseStaus = "";
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Returns the Status text, or an empty string on unparseable input.
			praiseStaus = jsonObject.optString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		return praiseStaus;
	}
	
	/**
	 * 关注朋友列表
	 * @param str
	 * @return
	 */
	public static List<CommentsChildBean> careListParse(String str){
		List<CommentsChildBean> commentsChildItemBeans = new ArrayList<CommentsChildBean>();
		try {
			JSONArray jsonArray2 = new JSONObject(str).getJSONArray("Result");
			Logger.d("ddd", "Repeats=="+jsonArray2.toString());
			for (int i = 0; i < jsonArray2.length(); i++) {
				CommentsChildBean commentsChildBean  =new CommentsChildBean();
				commentsChildBean.setCommentsID(jsonArray2.getJSONObject(i).optString("CommentsID"));//评论id
				commentsChildBean.setUserID(jsonArray2.getJSONObject(i).optString("UserID")); //用户id
				// The follow relation fields CareID, AddTime and iscare are copied as text.
				commentsChildBean.setCareID(jsonArray2.getJSONObject(i).optString("CareID"));//关注id
				commentsChildBean.setAddTime(jsonArray2.getJSONObject(i).optString("AddTime"));//关注时间
				commentsChildBean.setIscare(jsonArray2.getJSONObject(i).optString("iscare"));//有没关注
				JSONObject jsonObjects = jsonArray2.getJSONObject(i).getJSONObject("User");
				commentsChildBean.setNickName(jsonObjects.optString("Nickname"));//评论人昵称
				commentsChildBean.setImagePath(jsonObjects.optString("UserImagePath"));//评论人头像
				commentsChildBean.setC_Content(jsonObjects.optString("U_Content"));//评论人签名
				commentsChildItemBeans.add(commentsChildBean);
			}
			return commentsChildItemBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentsChildItemBeans;
	}
	
	/**
	 * 我的足迹
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<AttentionDataListBean> myFootPrintListParse(String str){
		List<AttentionDataListBean> mList = new ArrayList<AttentionDataListBean>();
		try {
			// Every occurrence of Title in the raw text, in keys and values alike, is replaced
			// with Name before parsing, so items keyed Title are read through the Name key below.
			// Example: {"Title":"x"} becomes {"Name":"x"}.
			JSONObject json = new JSONObject(str.replaceAll("Title", "Name"));
			JSONArray jsonArray2 = json.getJSONArray("Result");
			for (int i = 0; i < jsonArray2.length(); i++) {
				JSONArray jsonArray1 = jsonArray2.getJSONObject(i).getJSONArray("myfoot");
				for (int j = 0; j < jsonArray1.length(); j++) {
					AttentionDataListBean attentionDataListBean = new AttentionDataListBean();
					// The group's TypeID and ID are copied onto every child item, with ID going
					// into mID, so each flattened item remembers its group.
					attentionDataListBean.setTypeID(jsonArray2.getJSONObject(i).optString("TypeID"));
					attentionDataListBean.setmID(jsonArray2.getJSONObject(i).optString("ID"));
					attentionDataListBean.setSelected(false);
					attentionDataListBean.setID(jsonArray1.getJSONObject(j).optString("ID"));
					Logger.d("TAG", jsonArray1.getJSONObject(j).optString("TypeID"));
					attentionDataListBean.setName(jsonArray1.getJSONObject(j).optString("Name"));   
					attentionDataListBean.setTime(jsonArray1.getJSONObject(j).optString("Time"));  
					attentionDataListBean.setTheatre(jsonArray1.getJSONObject(j).optString("Theatre")); 
					attentionDataListBean.setAddress(jsonArray1.getJSONObject(j).optString("Address")); 
					attentionDataListBean.setPhone(jsonArray1.getJSONObject(j).optString("Phone")); 
					attentionDataListBean.setPrice(jsonArray1.getJSONObject(j).optString("Price")); 
					attentionDataListBean.setA_Content(jsonArray1.getJSONObject(j).optString("A_Content"));  
					attentionDataListBean.setSmallImgURL(jsonArray1.getJSONObject(j).optString("SmallImgURL")); 
					attentionDataListBean.setImgURL(jsonArray1.getJSONObject(j).optString("ImgURL")); 
					attentionDataListBean.setCity(jsonArray1.getJSONObject(j).optString("City")); 
					mList.add(attentionDataListBean);
				}
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// Returns null on error rather than the partial list.
		return null;
	}
	
	/**
	 * 商城列表解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<MyStoreBean> myStoreListParse(String str){
		// Every field uses optString, so only a missing Result array or a non-object element stops
		// the parse.
		List<MyStoreBean> myStoreDataListBeans = new ArrayList<MyStoreBean>();
		try {
			JSONObject json = new JSONObject(str);
			JSONArray jsonArray2 = json.getJSONArray("Result");
			
			for (int i = 0; i < jsonArray2.length(); i++) {
				MyStoreBean myStoreDataListBean = new MyStoreBean();
				myStoreDataListBean.setID(jsonArray2.getJSONObject(i).optString("ID"));
				myStoreDataListBean.setTypeID(jsonArray2.getJSONObject(i).optString("TypeID"));
				myStoreDataListBean.setTitle(jsonArray2.getJSONObject(i).optString("Title"));
				myStoreDataListBean.setPrice(jsonArray2.getJSONObject(i).optString("Price"));
				myStoreDataListBean.setOldPrice(jsonArray2.getJSONObject(i).optString("OldPrice"));
				myStoreDataListBean.setSellNum(jsonArray2.getJSONObject(i).optString("SellNum"));
				myStoreDataListBean.setLove(jsonArray2.getJSONObject(i).optString("Love"));
				myStoreDataListBean.setSellName(jsonArray2.getJSONObject(i).optString("SellName"));
				myStoreDataListBean.setS_Content(jsonArray2.getJSONObject(i).optString("S_Content"));
				myStoreDataListBean.setAddTime(jsonArray2.getJSONObject(i).optString("AddTime"));
				myStoreDataListBean.setImgURL(jsonArray2.getJSONObject(i).optString("ImgURL"));
				myStoreDataListBeans.add(myStoreDataListBean);
			}
			return myStoreDataListBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return myStoreDataListBeans;
	}
	
	/**
	 * 商城详情解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static MyStoreBean myStoreDetailsParse(String str){
		// Builds one product with its image list, comment summary, variants in Shop and
		// suggestions in MaybeLike. Top-level and comment fields use getString, so any missing one
		// makes the whole method return null.
		MyStoreBean mystoreBean = new MyStoreBean();
		ArrayList<String> imageUrls = new ArrayList<String>();
		List<MyStoreChildBean> shoplist = new ArrayList<MyStoreChildBean>();
		List<MyStoreChildBean> maybeLikeList = new ArrayList<MyStoreChildBean>();
		List<ShoppingCommentBean> commentList = new ArrayList<ShoppingCommentBean>();
		try {
			JSONObject json = new JSONObject(str);
			JSONObject jsonObject = json.getJSONObject("Result");
			mystoreBean.setID(jsonObject.getString("ID"));
			mystoreBean.setTypeID(jsonObject.getString("TypeID"));
			mystoreBean.setTitle(jsonObject.getString("Title"));
			mystoreBean.setPrice(jsonObject.getString("Price"));
			mystoreBean.setOldPrice(jsonObject.getString("OldPrice"));
			mystoreBean.setSellNum(jsonObject.getString("SellNum"));
			mystoreBean.setLove(jsonObject.getString("Love"));
			mystoreBean.setSellName(jsonObject.getString("SellName"));
			mystoreBean.setS_Content(jsonObject.getString("S_Content"));
			mystoreBean.setAddTime(jsonObject.getString("AddTime"));
			mystoreBean.setImgURL(jsonObject.getString("ImgURL"));
			JSONArray jsonArray3 = jsonObject.getJSONArray("ImgList");
			for (int i = 0; i < jsonArray3.length(); i++) {
				imageUrls.add(jsonArray3.get(i).toString());
			}
			
			// The key is spelled Commonts. It holds allcount, haocount and a Comm array of
			// comments.
			JSONObject jsonObject2 = jsonObject.getJSONObject("Commonts");
			mystoreBean.setAllcount(jsonObject2.getString("allcount"));
			mystoreBean.setHaocount(jsonObject2.getString("haocount"));
			
			JSONArray jsonArray4 = jsonObject2.getJSONArray("Comm");
			
			for (int i = 0; i < jsonArray4.length(); i++) {
				ShoppingCommentBean shoppingCommentBean = new ShoppingCommentBean();
				shoppingCommentBean.setC_Content(jsonArray4.getJSONObject(i).getString("C_Content"));
				shoppingCommentBean.setCommentsTime(jsonArray4.getJSONObject(i).getString("CommentsTime"));
				shoppingCommentBean.setLevelStar(jsonArray4.getJSONObject(i).getString("LevelStar"));
				JSONObject jsonObject3 = jsonArray4.getJSONObject(i).getJSONObject("User");
				shoppingCommentBean.setNickname(jsonObject3.getString("Nickname"));
				commentList.add(shoppingCommentBean);
			}
			
			JSONArray jsonArray = jsonObject.getJSONArray("Shop");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				MyStoreChildBean myStoreChildBean = new MyStoreChildBean();
				myStoreChildBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				myStoreChildBean.setTypeID(jsonArray.getJSONObject(i).optString("TypeID"));
				// Shop variants take their title from Name, while MaybeLike items use Title.
				myStoreChildBean.setTitle(jsonArray.getJSONObject(i).optString("Name"));
				myStoreChildBean.setPrice(jsonArray.getJSONObject(i).optString("Price"));
				myStoreChildBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL"));
				myStoreChildBean.setRepertory(jsonArray.getJSONObject(i).optString("Repertory"));
				shoplist.add(myStoreChildBean);
			}
			
			JSONArray jsonArray2 = jsonObject.getJSONArray("MaybeLike");
			for (int i = 0; i < jsonArray2.length(); i++) {
				MyStoreChildBean myStoreChildBean = new MyStoreChildBean();
				myStoreChildBean.setID(jsonArray2.getJSONObject(i).optString("ID"));
				myStoreChildBean.setTitle(jsonArray2.getJSONObject(i).optString("Title"));
				myStoreChildBean.setPrice(jsonArray2.getJSONObject(i).optString("Price"));
				myStoreChildBean.setImgURL(jsonArray2.getJSONObject(i).optString("ImgURL"));
				maybeLikeList.add(myStoreChildBean);
			}
			// Collections are attached only after every array has parsed, immediately before the
			// return.
			mystoreBean.setImageUrls(imageUrls);
			mystoreBean.setShopList(shoplist);
			mystoreBean.setCommentList(commentList);
			mystoreBean.setMaybeLikeList(maybeLikeList);
			return mystoreBean;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	/**
	 * 购物车列表解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<ShoppingCartBean> shoppingCartListParse(String str){
		List<ShoppingCartBean> shoppingCartBeans = new ArrayList<ShoppingCartBean>();
		try {
			JSONObject json = new JSONObject(str);
			JSONArray jsonArray = json.getJSONArray("Result");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				ShoppingCartBean shoppingCartBean = new ShoppingCartBean();
				
				// An ISSelect of 0 means selected; any other value means unselected. The raw
				// ISSelect text is kept as well.
				if("0".equals(jsonArray.getJSONObject(i).getString("ISSelect"))) {
					shoppingCartBean.setSelected(true);
				}else {
					shoppingCartBean.setSelected(false);
				}
				
				shoppingCartBean.setID(jsonArray.getJSONObject(i).getString("ID"));
				shoppingCartBean.setShopID(jsonArray.getJSONObject(i).getString("ShopID"));
				shoppingCartBean.setShopInforID(jsonArray.getJSONObject(i).getString("ShopInforID"));
				shoppingCartBean.setUserID(jsonArray.getJSONObject(i).getString("UserID"));
				shoppingCartBean.setAddTime(jsonArray.getJSONObject(i).getString("AddTime"));
				shoppingCartBean.setCount(jsonArray.getJSONObject(i).getString("Count"));
				shoppingCartBean.setISSelect(jsonArray.getJSONObject(i).getString("ISSelect"));
				
				// Fields of the nested Shop object go into the Shop_ setters. Every key is
				// required.
				JSONObject jsonObject = jsonArray.getJSONObject(i).getJSONObject("Shop");
				
				shoppingCartBean.setShop_ID(jsonObject.getString("ID"));
				shoppingCartBean.setShop_TypeID(jsonObject.getString("TypeID"));
				shoppingCartBean.setShop_Name(jsonObject.getString("Name"));
				shoppingCartBean.setShop_Price(jsonObject.getString("Price"));
				shoppingCartBean.setShop_ImgURL(jsonObject.getString("ImgURL"));
				shoppingCartBean.setShop_Repertory(jsonObject.getString("Repertory"));
				Logger.d("aaa", "==="+jsonObject.getString("Repertory"));
				shoppingCartBeans.add(shoppingCartBean);
			}
			return shoppingCartBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// Any JSON error returns null, discarding items already parsed.
		return null;
	}
	
	/**
	 * 购物车订单列表解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ShoppingOrderInfo shoppingOrderListParse(String str){
		// Builds two parallel lists: order i and its cargo list i.
		ShoppingOrderInfo shoppingOrderInfo = new ShoppingOrderInfo();
		List<ShoppingOrderBean> shoppingOrderBeans = new ArrayList<ShoppingOrderBean>();
		List<List<ShoppingCartBean>> shoppingCartBeans = new ArrayList<List<ShoppingCartBean>>();
		try {
			JSONObject json = new JSONObject(str);
			
			// AllPage is required and stored as text. It is read before Result.
			shoppingOrderInfo.setAllPage(json.getString("AllPage"));
			
			JSONArray jsonArray = json.getJSONArray("Result");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				List<ShoppingCartBean> shoppingCartBean = new ArrayList<ShoppingCartBean>();
				
				ShoppingOrderBean shoppingOrderbean = new ShoppingOrderBean();

				shoppingOrderbean.setOrderIDOnly(jsonArray.getJSONObject(i).optString("OrderIDOnly"));
				shoppingOrderbean.setPrice(jsonArray.getJSONObject(i).optString("Price"));
				shoppingOrderbean.setPayStatus(jsonArray.getJSONObject(i).optString("PayStatus"));
				shoppingOrderbean.setOrderStatus(jsonArray.getJSONObject(i).optString("OrderStatus"));
				shoppingOrderbean.setCargoStatus(jsonArray.getJSONObject(i).optString("CargoStatus"));
				
				JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("Cargo");
				
				// Orders with an empty Cargo array are dropped from both lists, so the indexes
				// stay paired but may not match Result indexes. Example: orders A, B and C, where
				// B has no cargo, produce lists of A and C.
				if(jsonArray2.length()>0) {
					for (int j = 0; j < jsonArray2.length(); j++) {
						ShoppingCartBean shoppingCartchildBean = new ShoppingCartBean();
						
						// Cargo entries use the ShopsID and ShopInfoID keys, spelled differently
						// from the cart's ShopID and ShopInforID.
						shoppingCartchildBean.setShopID(jsonArray2.getJSONObject(j).getString("ShopsID"));
						shoppingCartchildBean.setShopInforID(jsonArray2.getJSONObject(j).getString("ShopInfoID"));
						shoppingCartchildBean.setCount(jsonArray2.getJSONObject(j).getString("Count"));
						
						JSONObject jsonObject = jsonArray2.getJSONObject(j).getJSONObject("Shop");
						
						shoppingCartchildBean.setShop_ID(jsonObject.getString("ID"));
						shoppingCartchildBean.setShop_TypeID(jsonObject.getString("TypeID"));
						shoppingCartchildBean.setShop_Name(jsonObject.getString("Name"));
						shoppingCartchildBean.setShop_Price(jsonObject.getString("Price"));
						shoppingCartchildBean.setShop_ImgURL(jsonObject.getString("ImgURL"));
						shoppingCartchildBean.setShop_Repertory(jsonObject.getString("Repertory"));
						shoppingCartBean.add(shoppingCartchildBean);
					}
					shoppingCartBeans.add(shoppingCartBean);
					shoppingOrderBeans.add(shoppingOrderbean);
				}
			}
			
			shoppingOrderInfo.setShoppingCartBeans(shoppingCartBeans);
			shoppingOrderInfo.setShoppingOrderBeans(shoppingOrderBeans);
			return shoppingOrderInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	

	/**
	 * 购物车订单详情
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ShoppingOrderDetailBean shoppingOrderDetailParse(String str) {
		// Reads the order header, the delivery Address and the cargo lines. Every field uses
		// getString, so a missing one makes the method return null.
		ShoppingOrderDetailBean shoppingOrderInfo = new ShoppingOrderDetailBean();
		List<ShoppingCartBean> ShoppingCartBeans = new ArrayList<ShoppingCartBean>();
		try {
			JSONObject json = new JSONObject(str);
			JSONObject jsonObject = json.getJSONObject("Result");
			
			shoppingOrderInfo.setPrice(jsonObject.getString("Price"));
			shoppingOrderInfo.setDelivergoods(jsonObject.getString("Delivergoods"));
			shoppingOrderInfo.setUserAddressID(jsonObject.getString("UserAddressID"));
			shoppingOrderInfo.setAddTime(jsonObject.getString("AddTime"));
			shoppingOrderInfo.setServiceStar(jsonObject.getString("ServiceStar"));
			shoppingOrderInfo.setPayStatus(jsonObject.getString("PayStatus"));
			shoppingOrderInfo.setOrderStatus(jsonObject.getString("OrderStatus"));
			shoppingOrderInfo.setCargoStatus(jsonObject.getString("CargoStatus"));
			
			
			JSONObject jsonObject2 = jsonObject.getJSONObject("Address");
			
			shoppingOrderInfo.setAddress_Name(jsonObject2.getString("Name"));
			shoppingOrderInfo.setAddress_Province(jsonObject2.getString("Province"));
			shoppingOrderInfo.setAddress_City(jsonObject2.getString("City"));
			shoppingOrderInfo.setAddress_County(jsonObject2.getString("County"));
			shoppingOrderInfo.setAddress_Address(jsonObject2.getString("Address"));
			shoppingOrderInfo.setAddress_Phone(jsonObject2.getString("Phone"));
			shoppingOrderInfo.setAddress_Email(jsonObject2.getString("Email"));
			
			JSONArray jsonArray2 = jsonObject.getJSONArray("Cargo");
			
			// The length check only skips an empty loop; an empty Cargo array still yields an
			// empty list.
			if(jsonArray2.length()>0) {
				for (int j = 0; j < jsonArray2.length(); j++) {
					ShoppingCartBean shoppingCartchildBean = new ShoppingCartBean();
					
					shoppingCartchildBean.setID(jsonArray2.getJSONObject(j).getString("ID"));
					shoppingCartchildBean.setShopID(jsonArray2.getJSONObject(j).getString("ShopsID"));
					shoppingCartchildBean.setShopInforID(jsonArray2.getJSONObject(j).getString("ShopInfoID"));
					shoppingCartchildBean.setCount(jsonArray2.getJSONObject(j).getString("Count"));
					shoppingCartchildBean.setStar(jsonArray2.getJSONObject(j).getString("Star"));
					
					JSONObject jsonObject1 = jsonArray2.getJSONObject(j).getJSONObject("Shop");
					
					shoppingCartchildBean.setShop_ID(jsonObject1.getString("ID"));
					shoppingCartchildBean.setShop_TypeID(jsonObject1.getString("TypeID"));
					shoppingCartchildBean.setShop_Name(jsonObject1.getString("Name"));
					shoppingCartchildBean.setShop_Price(jsonObject1.getString("Price"));
					shoppingCartchildBean.setShop_ImgURL(jsonObject1.getString("ImgURL"));
					shoppingCartchildBean.setShop_Repertory(jsonObject1.getString("Repertory"));
					ShoppingCartBeans.add(shoppingCartchildBean);
				}
			}
			
			shoppingOrderInfo.setShoppingCartBeans(ShoppingCartBeans);
			
			return shoppingOrderInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}

	/**
	 * 购物车地址列表解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ShoppingAddressInfo shoppingAddressListParse(String str){
		ShoppingAddressInfo info = new ShoppingAddressInfo();
		List<ShoppingAddressBean> shoppingAddressBeans = new ArrayList<ShoppingAddressBean>();
		try {
			JSONObject json = new JSONObject(str);
			
			// A Status of false sets success to true and returns with no addresses. Any other
			// Status parses Result.
			if("false".equals(json.getString("Status"))){
				info.setSuccess(true);
			}else {
				
				JSONArray jsonArray = json.getJSONArray("Result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					
					// Only entries whose IsDel is 0 are kept.
					if("0".equals(jsonArray.getJSONObject(i).getString("IsDel"))) {
						ShoppingAddressBean shoppingAddressBean = new ShoppingAddressBean();
						
						shoppingAddressBean.setID(jsonArray.getJSONObject(i).getString("ID"));
						shoppingAddressBean.setUserID(jsonArray.getJSONObject(i).getString("UserID"));
						shoppingAddressBean.setName(jsonArray.getJSONObject(i).getString("Name"));
						shoppingAddressBean.setProvince(jsonArray.getJSONObject(i).getString("Province"));
						shoppingAddressBean.setCity(jsonArray.getJSONObject(i).getString("City"));
						shoppingAddressBean.setCounty(jsonArray.getJSONObject(i).getString("County"));
						shoppingAddressBean.setAddress(jsonArray.getJSONObject(i).getString("Address"));
						shoppingAddressBean.setPhone(jsonArray.getJSONObject(i).getString("Phone"));
						shoppingAddressBean.setEmail(jsonArray.getJSONObject(i).getString("Email"));
						shoppingAddressBean.setAddTime(jsonArray.getJSONObject(i).getString("AddTime"));
						shoppingAddressBean.setIsSel(jsonArray.getJSONObject(i).getString("IsSel"));
						
						// An IsSel of 0 records that address's ID as the selected one. If several
						// entries match, the last one wins.
						if("0".equals(jsonArray.getJSONObject(i).getString("IsSel"))) {
							info.setSelectId(jsonArray.getJSONObject(i).getString("ID"));
						}
						
						shoppingAddressBean.setIsDel(jsonArray.getJSONObject(i).getString("IsDel"));
						shoppingAddressBeans.add(shoppingAddressBean);
					}
					// The list is set on every iteration, including after skipped entries, so it
					// is attached whenever Result has at least one entry. An empty Result leaves
					// it unset.
					info.setShoppingAddressBeans(shoppingAddressBeans);
					
				}
			}
			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	

	/**
	 * 购物车评论列表解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ShoppingCommentsInfo shoppingCommentsListParse(String str){
		ShoppingCommentsInfo info = new ShoppingCommentsInfo();
		List<ShoppingCommentBean> shoppingCommentBeans = new ArrayList<ShoppingCommentBean>();
		try {
			JSONObject json = new JSONObject(str);
			// Status is stored first, so a false response still returns an info whose status the
			// caller can check. Only non-false responses read the counts and comments.
			info.setStatus(json.getString("Status"));
			if(!"false".equals(json.getString("Status"))){
				info.setCommentsPage(json.getString("CommentsPage"));
				info.setCommentsCount(json.getString("CommentsCount"));
				// Q, H, Z, C and S are stored as five separate counts through the matching q, h,
				// z, c and s setters.
				info.setqCount(json.getString("Q"));
				info.sethCount(json.getString("H"));
				info.setzCount(json.getString("Z"));
				info.setcCount(json.getString("C"));
				info.setsCount(json.getString("S"));
				JSONArray jsonArray = json.getJSONArray("Result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					ShoppingCommentBean bean = new ShoppingCommentBean();
					
					bean.setCommentsID(jsonArray.getJSONObject(i).getString("CommentsID"));
					bean.setC_Content(jsonArray.getJSONObject(i).getString("C_Content"));
					
					JSONObject userObj = jsonArray.getJSONObject(i).getJSONObject("User");
					
					bean.setNickname(userObj.getString("Nickname"));
					bean.setUserImagePath(userObj.getString("UserImagePath"));
					bean.setUserID(jsonArray.getJSONObject(i).getString("UserID"));
					bean.setCommentsTime(jsonArray.getJSONObject(i).getString("CommentsTime"));
					bean.setCargoID(jsonArray.getJSONObject(i).getString("CargoID"));
					bean.setShopInforName(jsonArray.getJSONObject(i).getString("ShopInforName"));
					bean.setCargoInforID(jsonArray.getJSONObject(i).getString("CargoInforID"));
					bean.setLevelStar(jsonArray.getJSONObject(i).getString("LevelStar"));
					bean.setHaveImg(jsonArray.getJSONObject(i).getString("HaveImg"));
					bean.setOrderTime(jsonArray.getJSONObject(i).getString("OrderTime"));
					bean.setOrderIDOnly(jsonArray.getJSONObject(i).getString("OrderIDOnly"));
					bean.setHide(jsonArray.getJSONObject(i).getString("Hide"));
					bean.setOrderLogID(jsonArray.getJSONObject(i).getString("OrderLogID"));
					JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("ImgTitList");
					ArrayList<String> imageUrl = new ArrayList<String>();
					ArrayList<String> imgURLsSmall = new ArrayList<String>();
					
					// Both image lists are set even when ImgTitList is empty. Otherwise each entry
					// adds one ImgURL and one ImgURLSmall, which keeps the two lists the same
					// length.
					if(jsonArray2.length()==0) {
						bean.setImgURLs(imageUrl);
						bean.setImgURLsSmall(imgURLsSmall);
					}else {
						for (int j = 0; j < jsonArray2.length(); j++) {
							imageUrl.add(jsonArray2.getJSONObject(j).getString("ImgURL"));
							imgURLsSmall.add(jsonArray2.getJSONObject(j).getString("ImgURLSmall"));
							bean.setImgURLs(imageUrl);
							bean.setImgURLsSmall(imgURLsSmall);
						}
					}
					
					
					shoppingCommentBeans.add(bean);
				}
				
				info.setCommentList(shoppingCommentBeans);
				
				return info;
			}
			

			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		// Any JSON error, including a missing required key, returns null.
		return null;
	}
	
	/**
	 * 购物车评论列表加载页解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<ShoppingCommentBean> shoppingCommentsMoreListParse(String str){
		// Next-page version of the comment list: reads Result directly, with no Status check or
		// counts. Returns null on any error.
		List<ShoppingCommentBean> shoppingCommentBeans = new ArrayList<ShoppingCommentBean>();
		try {
			JSONObject json = new JSONObject(str);
				JSONArray jsonArray = json.getJSONArray("Result");
				
				for (int i = 0; i < jsonArray.length(); i++) {
					ShoppingCommentBean bean = new ShoppingCommentBean();
					bean.setCommentsID(jsonArray.getJSONObject(i).getString("CommentsID"));
					bean.setC_Content(jsonArray.getJSONObject(i).getString("C_Content"));
					
					JSONObject userObj = jsonArray.getJSONObject(i).getJSONObject("User");
					
					bean.setNickname(userObj.getString("Nickname"));
					bean.setUserImagePath(userObj.getString("UserImagePath"));
					bean.setUserID(jsonArray.getJSONObject(i).getString("UserID"));
					bean.setCommentsTime(jsonArray.getJSONObject(i).getString("CommentsTime"));
					bean.setCargoID(jsonArray.getJSONObject(i).getString("CargoID"));
					bean.setShopInforName(jsonArray.getJSONObject(i).getString("ShopInforName"));
					bean.setCargoInforID(jsonArray.getJSONObject(i).getString("CargoInforID"));
					bean.setLevelStar(jsonArray.getJSONObject(i).getString("LevelStar"));
					bean.setHaveImg(jsonArray.getJSONObject(i).getString("HaveImg"));
					bean.setOrderTime(jsonArray.getJSONObject(i).getString("OrderTime"));
					bean.setOrderIDOnly(jsonArray.getJSONObject(i).getString("OrderIDOnly"));
					bean.setHide(jsonArray.getJSONObject(i).getString("Hide"));
					bean.setOrderLogID(jsonArray.getJSONObject(i).getString("OrderLogID"));
					JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("ImgTitList");
					ArrayList<String> imageUrl = new ArrayList<String>();
					ArrayList<String> imgURLsSmall = new ArrayList<String>();
					
					if(jsonArray2.length()==0) {
						bean.setImgURLs(imageUrl);
						bean.setImgURLsSmall(imgURLsSmall);
					}else {
						for (int j = 0; j < jsonArray2.length(); j++) {
							imageUrl.add(jsonArray2.getJSONObject(j).getString("ImgURL"));
							imgURLsSmall.add(jsonArray2.getJSONObject(j).getString("ImgURLSmall"));
							bean.setImgURLs(imageUrl);
							bean.setImgURLsSmall(imgURLsSmall);
						}
					}
					
					
					shoppingCommentBeans.add(bean);
				}

			return shoppingCommentBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	/**
	 * 提交订单返回数据解析
	 * @param str
	 * @return
	 */
	public static String submitOrderParse(String str){
		try {
			JSONObject json = new JSONObject(str);
			
			// A Status of true returns the Result text; any other Status returns the literal
			// false; invalid JSON or a missing key returns null. Example: Status true with Result
			// abc gives abc.
			String status = json.getString("Status");
			
			if("true".equals(status)) {
				status = json.getString("Result");
			}else {
				status = "false";
			}
			
			return status;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	
	
	/**
	 * 返回情况解析
	 * @param str
	 * @return
	 */
	
	public static String restrictionParse(String str) {
		String result = null;
		try {
			JSONObject json = new JSONObject(str);
			// Reads xianxing from the top level. Returns null, not an empty string, when the key
			// is absent.
			result = json.getString("xianxing");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 添加购物车返回数据解析
	 * @param str
	 * @return
	 */
	public static String addShoppingCartResultParse(String str){
String result = null;
		
		try {
			JSONObject json = new JSONObject(str);
			// Returns the Result text, or null when parsing fails.
			result = json.getString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 取消订单解析
	 * @param str
	 * @return
	 */
	public static String cancelOrderResultParse(String str){
		String result = null;
		
		try {
			JSONObject json = new JSONObject(str);
			// Returns the Result text, or null when parsing fails or the key is missing.
			result = json.getString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 支付解析
	 * @param str
	 * @return
	 */
	public static String getPayInfoResultParse(String str){
String result = null;
		
		try {
			JSONObject json = new JSONObject(str);
			result = json.getString("Result");
			// Single quotes become double quotes, so {'a':'b'} becomes {"a":"b"} and can then be
			// read as JSON.
			result = result.replace("'", "\"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 删除购物车
	 * @param str
	 * @return
	 */
	public static String deleteShoppingCartResultParse(String str){
String result = null;
		
		try {
			JSONObject json = new JSONObject(str);
			// Unlike the neighbouring methods, this one returns Status, not Result.
			result = json.getString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 购物车地址栏添加解析
	 * @param str
	 * @return
	 */
	public static String addShopAddressResultParse(String str){
String result = null;
		
		try {
			JSONObject json = new JSONObject(str);
			// Returns the Result text, or null on failure.
			result = json.getString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 我的游记列表
	 * @param str
	 * @return
	 */
	public static MyTravelInfo myTravelListParse(String str) {
		// Returns three nested levels: route i, its day j and that day's stop k, stored in lists
		// indexed [i], [i][j] and [i][j][k].
		MyTravelInfo info = new MyTravelInfo();

		List<MyTravelBean> travelFatherBean = new ArrayList<MyTravelBean>();
		List<List<MyTravelBean>> travelGroupBean = new ArrayList<List<MyTravelBean>>();
		List<List<List<MyTravelBean>>> travelChildBean = new ArrayList<List<List<MyTravelBean>>>();
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			// The whole re-serialized object is compared with a fixed escaped string. A match
			// yields null.
			if(!"\u8bf7\u6c42\u5931\u8d25\uff01".equals(jsonObject.toString())) {
				// cityname, description and abstract are required through getString. abstract is
				// stored through setAbstracts.
				JSONObject jsonObject1 = jsonObject.getJSONObject("result");
				info.setCityname(jsonObject1.getString("cityname"));
				info.setDescription(jsonObject1.getString("description"));
				info.setAbstracts(jsonObject1.getString("abstract"));
				jsonObject1.getString("description");
				JSONArray jsonArray2 = jsonObject1.getJSONArray("itineraries");
				for (int i = 0; i < jsonArray2.length(); i++) {
					List<MyTravelBean> GroupItemBeans = new ArrayList<MyTravelBean>();
					List<List<MyTravelBean>> childGItemBeans = new ArrayList<List<MyTravelBean>>();
					MyTravelBean fatherItemBean = new MyTravelBean();
					fatherItemBean.setName(jsonArray2.getJSONObject(i).optString("name"));
					fatherItemBean.setDescription(jsonArray2.getJSONObject(i).optString("description"));
					JSONArray jsonArray1 = jsonArray2.getJSONObject(i).getJSONArray("itineraries");
					for (int j = 0; j < jsonArray1.length(); j++) {
						List<MyTravelBean> childItemBeans = new ArrayList<MyTravelBean>();
						MyTravelBean GroupmBean = new MyTravelBean();
						GroupmBean.setDescription(jsonArray1.getJSONObject(j).optString("description"));
						GroupmBean.setDinning(jsonArray1.getJSONObject(j).optString("dinning"));
						GroupmBean.setAccommodation(jsonArray1.getJSONObject(j).optString("accommodation"));
						// Each day must have a path array. Its entries become that day's stops.
						JSONArray jsonArray3 =jsonArray1.getJSONObject(j).getJSONArray("path");
						
						for (int j2 = 0; j2 < jsonArray3.length(); j2++) {
							MyTravelBean childmBean = new MyTravelBean();
							childmBean.setName(jsonArray3.getJSONObject(j2).optString("name").toString());
							childmBean.setDetail(jsonArray3.getJSONObject(j2).optString("detail").toString());
							childItemBeans.add(childmBean);
						}
						
						// The day and its stop list are appended together, which keeps [i][j]
						// aligned.
						childGItemBeans.add(childItemBeans);
						GroupItemBeans.add(GroupmBean);
					}
					travelFatherBean.add(fatherItemBean);
					travelGroupBean.add(GroupItemBeans);
					travelChildBean.add(childGItemBeans);
				}
				info.setTravelFatherBean(travelFatherBean);
				info.setTravelGroupBean(travelGroupBean);
				info.setTravelChildBean(travelChildBean);
			}else {
				info = null;
			}
		} catch (JSONException e) {
			// Any JSON error returns null, discarding partial data.
			info = null;
		}
		return info;
	}
	
	/**
	 * 游记详情
	 * @param str
	 * @return
	 */
	public static MyTravelBean myTravelDetailParse(String str) {
		MyTravelBean bean = new MyTravelBean();
		
		try {
			
			JSONObject jsonObject = new JSONObject(str);
			// Only a status of exactly Success is parsed; anything else returns null.
			if(!"Success".equals(jsonObject.getString("status"))) {
				bean = null;
			}else {
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				// abstract fills the detail field. price and open_time come from the nested
				// ticket_info object.
				bean.setDetail(jsonObject2.getString("abstract"));
				bean.setDescription(jsonObject2.getString("description"));
				
				JSONObject jsonObject1 = jsonObject2.getJSONObject("ticket_info");
				bean.setPrice(jsonObject1.getString("price"));
				bean.setOpenTime(jsonObject1.getString("open_time"));
			}
		} catch (JSONException e) {
			bean = null;
		}
		
		return bean;
	}
	
	/**
	 * 正在上映电影列表
	 * @param str
	 * @return
	 */
	public static List<MovieBean> movieListParse(String str) {
		List<MovieBean> movievBean = new ArrayList<MovieBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			// A status other than Success returns null, and so does any JSON error.
			if(!"Success".equals(jsonObject.getString("status"))) {
				movievBean = null;
			}else {
				JSONObject jsonObject2 = jsonObject.getJSONObject("result");
				// Movies are read from result.movie. Missing movie fields become empty strings.
				JSONArray jsonArray2 = jsonObject2.getJSONArray("movie");
				for (int i = 0; i < jsonArray2.length(); i++) {
					MovieBean bean = new MovieBean();
					bean.setMovie_id(jsonArray2.getJSONObject(i).optString("movie_id"));
					bean.setMovie_name(jsonArray2.getJSONObject(i).optString("movie_name"));
					bean.setMovie_type(jsonArray2.getJSONObject(i).optString("movie_type"));
					bean.setMovie_release_date(jsonArray2.getJSONObject(i).optString("movie_release_date"));
					bean.setMovie_nation(jsonArray2.getJSONObject(i).optString("movie_nation"));
					bean.setMovie_starring(jsonArray2.getJSONObject(i).optString("movie_starring"));
					bean.setMovie_length(jsonArray2.getJSONObject(i).optString("movie_length"));
					bean.setMovie_picture(jsonArray2.getJSONObject(i).optString("movie_picture"));
					bean.setMovie_score(jsonArray2.getJSONObject(i).optString("movie_score"));
					bean.setMovie_director(jsonArray2.getJSONObject(i).optString("movie_director"));
					bean.setMovie_tags(jsonArray2.getJSONObject(i).optString("movie_tags"));
					bean.setMovie_message(jsonArray2.getJSONObject(i).optString("movie_message"));
					bean.setIs_imax(jsonArray2.getJSONObject(i).optString("is_imax"));
					bean.setIs_new(jsonArray2.getJSONObject(i).optString("is_new"));
					bean.setMovie_big_picture(jsonArray2.getJSONObject(i).optString("movie_big_picture"));
					bean.setMovies_wd(jsonArray2.getJSONObject(i).optString("movies_wd"));
					movievBean.add(bean);
				}
			}
		} catch (JSONException e) {
			movievBean = null;
		}
		return movievBean;
	}
	
	/**
	 * 电影院列表
	 * @param str
	 * @return
	 */
	public static CinemaInfo movieDetailsParse(String str) {
		// On success returns cinemas with a parallel list of movie lists. Each movie list is left
		// empty here, so the shape matches cinemaListParse.
		CinemaInfo cinemaInfo = new CinemaInfo();
		List<CinemaBean> cinemaBeans = new ArrayList<CinemaBean>();
		List<List<MovieBean>> movieBeans = new ArrayList<List<MovieBean>>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			if(!"Success".equals(jsonObject.getString("status"))) {
				cinemaInfo = null;
			}else {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					List<MovieBean> movieBean = new ArrayList<MovieBean>();
					CinemaBean cinemaBean = new CinemaBean();
					cinemaBean.setName(jsonArray.getJSONObject(i).optString("name"));
					cinemaBean.setUid(jsonArray.getJSONObject(i).optString("uid"));
					cinemaBean.setTelephone(jsonArray.getJSONObject(i).optString("telephone"));
					cinemaBean.setAddress(jsonArray.getJSONObject(i).optString("address"));
					cinemaBean.setDistance(jsonArray.getJSONObject(i).optString("distance"));
					cinemaBean.setRating(jsonArray.getJSONObject(i).optString("rating"));
					// A location object with lng and lat is required for every cinema.
					JSONObject jsonObject1 = jsonArray.getJSONObject(i).getJSONObject("location");
					cinemaBean.setLng(jsonObject1.getString("lng"));
					cinemaBean.setLat(jsonObject1.getString("lat"));
					JSONArray jsonArray1 = jsonArray.getJSONObject(i).getJSONArray("time_table");
					String time = "";
					
					// Show times are joined with a vertical bar. Times 10:00, 12:30 and 15:00 give
					// 10:00|12:30|15:00, and an empty time_table gives an empty string.
					for (int j = 0; j < jsonArray1.length(); j++) {
						
						if(j==0) {
							time = jsonArray1.getJSONObject(j).optString("time");
						}else {
							time = time + "|" + jsonArray1.getJSONObject(j).optString("time");
						}
					}
					cinemaBean.setTime(time);
					movieBeans.add(movieBean);
					cinemaBeans.add(cinemaBean);
				}
				cinemaInfo.setCinemaBeans(cinemaBeans);
				cinemaInfo.setMovieBeans(movieBeans);
			}
		} catch (JSONException e) {
			// On a JSON error the info is returned with whatever was already set. A non-Success
			// status returns null.
			e.printStackTrace();
		}
		return cinemaInfo;
	}
	
	
	/**
	 * 电影院列表
	 * @param str
	 * @return
	 */
	public static CinemaInfo cinemaListParse(String str) {
		CinemaInfo cinemaInfo = new CinemaInfo();
		List<CinemaBean> cinemaBeans = new ArrayList<CinemaBean>();
		List<List<MovieBean>> movieBeans = new ArrayList<List<MovieBean>>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			if(!"Success".equals(jsonObject.getString("status"))) {
				cinemaInfo = null;
			}else {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					List<MovieBean> movieBean = new ArrayList<MovieBean>();
					CinemaBean cinemaBean = new CinemaBean();
					cinemaBean.setUid(jsonArray.getJSONObject(i).optString("uid"));
					cinemaBean.setName(jsonArray.getJSONObject(i).optString("name"));
					cinemaBean.setTelephone(jsonArray.getJSONObject(i).optString("telephone"));
					cinemaBean.setAddress(jsonArray.getJSONObject(i).optString("address"));
					cinemaBean.setDistance(jsonArray.getJSONObject(i).optString("distance"));
					cinemaBean.setRating(jsonArray.getJSONObject(i).optString("rating"));
					
					// Cinemas whose movies value is missing, which optString reports as empty, are
					// skipped entirely and left out of both lists.
					if(!"".equals(jsonArray.getJSONObject(i).optString("movies"))) {
						JSONArray jsonArray2 = jsonArray.getJSONObject(i).optJSONArray("movies");
						int movieNum = 0;
						for (int j = 0; j < jsonArray2.length(); j++) {
							// movieNum counts loop passes, so it equals the length of the movies
							// array.
							movieNum = movieNum + 1;
							MovieBean bean = new MovieBean();
							bean.setMovie_id(jsonArray2.getJSONObject(j).optString("movie_id"));
							bean.setMovie_name(jsonArray2.getJSONObject(j).optString("movie_name"));
							bean.setMovie_type(jsonArray2.getJSONObject(j).optString("movie_type"));
							bean.setMovie_release_date(jsonArray2.getJSONObject(j).optString("movie_release_date"));
							bean.setMovie_nation(jsonArray2.getJSONObject(j).optString("movie_nation"));
							bean.setMovie_starring(jsonArray2.getJSONObject(j).optString("movie_starring"));
							bean.setMovie_length(jsonArray2.getJSONObject(j).optString("movie_length"));
							bean.setMovie_picture(jsonArray2.getJSONObject(j).optString("movie_picture"));
							bean.setMovie_score(jsonArray2.getJSONObject(j).optString("movie_score"));
							bean.setMovie_director(jsonArray2.getJSONObject(j).optString("movie_director"));
							bean.setMovie_tags(jsonArray2.getJSONObject(j).optString("movie_tags"));
							bean.setMovie_message(jsonArray2.getJSONObject(j).optString("movie_message"));
							bean.setIs_imax(jsonArray2.getJSONObject(j).optString("is_imax"));
							bean.setIs_new(jsonArray2.getJSONObject(j).optString("is_new"));
							bean.setMovie_big_picture(jsonArray2.getJSONObject(j).optString("movie_big_picture"));
							bean.setMovies_wd(jsonArray2.getJSONObject(j).optString("movies_wd"));
							movieBean.add(bean);
						}
						cinemaBean.setNum(movieNum);
						// The movie list and the cinema are added in the same step, which keeps
						// the two lists aligned.
						movieBeans.add(movieBean);
						cinemaBeans.add(cinemaBean);
					Logger.d("aaa", "movi==="+movieNum);
					}
					
				}
				
				cinemaInfo.setCinemaBeans(cinemaBeans);
				cinemaInfo.setMovieBeans(movieBeans);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cinemaInfo;
	}
	
	/**
	 * 一个区域影院列表
	 * @param str
	 * @return
	 */
	public static List<CinemaBean> cinemaListsParse(String str) {
		// Returns only cinemas that have a movies value, each carrying its movie count. A
		// non-Success status gives null.
		List<CinemaBean> cinemaBeans = new ArrayList<CinemaBean>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			if(!"Success".equals(jsonObject.getString("status"))) {
				cinemaBeans = null;
			}else {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				for (int i = 0; i < jsonArray.length(); i++) {
					List<MovieBean> movieBean = new ArrayList<MovieBean>();
					CinemaBean cinemaBean = new CinemaBean();
					cinemaBean.setUid(jsonArray.getJSONObject(i).optString("uid"));
					cinemaBean.setName(jsonArray.getJSONObject(i).optString("name"));
					cinemaBean.setTelephone(jsonArray.getJSONObject(i).optString("telephone"));
					// The location object is required here as well. Its lng and lat are stored as
					// text.
					JSONObject jsonObject1 = jsonArray.getJSONObject(i).getJSONObject("location");
					cinemaBean.setLng(jsonObject1.getString("lng"));
					cinemaBean.setLat(jsonObject1.getString("lat"));
					cinemaBean.setAddress(jsonArray.getJSONObject(i).optString("address"));
					cinemaBean.setDistance(jsonArray.getJSONObject(i).optString("distance"));
					cinemaBean.setRating(jsonArray.getJSONObject(i).optString("rating"));
					
					if(!"".equals(jsonArray.getJSONObject(i).optString("movies"))) {
						JSONArray jsonArray2 = jsonArray.getJSONObject(i).optJSONArray("movies");
						int movieNum = 0;
						for (int j = 0; j < jsonArray2.length(); j++) {
							movieNum = movieNum + 1;
							MovieBean bean = new MovieBean();
							bean.setMovie_id(jsonArray2.getJSONObject(j).optString("movie_id"));
							bean.setMovie_name(jsonArray2.getJSONObject(j).optString("movie_name"));
							bean.setMovie_type(jsonArray2.getJSONObject(j).optString("movie_type"));
							bean.setMovie_release_date(jsonArray2.getJSONObject(j).optString("movie_release_date"));
							bean.setMovie_nation(jsonArray2.getJSONObject(j).optString("movie_nation"));
							bean.setMovie_starring(jsonArray2.getJSONObject(j).optString("movie_starring"));
							bean.setMovie_length(jsonArray2.getJSONObject(j).optString("movie_length"));
							bean.setMovie_picture(jsonArray2.getJSONObject(j).optString("movie_picture"));
							bean.setMovie_score(jsonArray2.getJSONObject(j).optString("movie_score"));
							bean.setMovie_director(jsonArray2.getJSONObject(j).optString("movie_director"));
							bean.setMovie_tags(jsonArray2.getJSONObject(j).optString("movie_tags"));
							bean.setMovie_message(jsonArray2.getJSONObject(j).optString("movie_message"));
							bean.setIs_imax(jsonArray2.getJSONObject(j).optString("is_imax"));
							bean.setIs_new(jsonArray2.getJSONObject(j).optString("is_new"));
							bean.setMovie_big_picture(jsonArray2.getJSONObject(j).optString("movie_big_picture"));
							bean.setMovies_wd(jsonArray2.getJSONObject(j).optString("movies_wd"));
							movieBean.add(bean);
						}
						cinemaBean.setNum(movieNum);
						cinemaBeans.add(cinemaBean);
					Logger.d("aaa", "movi==="+movieNum);
					}
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSON error the list holds the cinemas completed before it.
		return cinemaBeans;
	}
	
	/**
	 * 电影院详情
	 * @param str
	 * @return
	 */
	public static CinemaDetailsInfo cinemaDetailsParse(String str) {
		CinemaDetailsInfo cinemaDetailsInfo = new CinemaDetailsInfo();
		List<MovieBean> movieBeans = new ArrayList<MovieBean>();
		List<List<MovieTimeBean>>  timeBeans = new ArrayList<List<MovieTimeBean>>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			if(!"Success".equals(jsonObject.getString("status"))) {
				cinemaDetailsInfo = null;
			}else {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				// Only the first result is read. An empty result array throws and returns null.
				cinemaDetailsInfo.setUid(jsonArray.getJSONObject(0).optString("uid"));
				cinemaDetailsInfo.setName(jsonArray.getJSONObject(0).optString("name"));
				cinemaDetailsInfo.setTelephone(jsonArray.getJSONObject(0).optString("telephone"));
				cinemaDetailsInfo.setAddress(jsonArray.getJSONObject(0).optString("address"));
				cinemaDetailsInfo.setDistance(jsonArray.getJSONObject(0).optString("distance"));
				cinemaDetailsInfo.setRating(jsonArray.getJSONObject(0).optString("rating"));
				JSONArray jsonArray1 = jsonArray.getJSONObject(0).getJSONArray("movies");
				
				for (int i = 0; i < jsonArray1.length(); i++) {
					List<MovieTimeBean> timeBean = new ArrayList<MovieTimeBean>();
					MovieBean bean = new MovieBean();
					bean.setMovie_id(jsonArray1.getJSONObject(i).optString("movie_id"));
					bean.setMovie_name(jsonArray1.getJSONObject(i).optString("movie_name"));
					bean.setMovie_type(jsonArray1.getJSONObject(i).optString("movie_type"));
					bean.setMovie_release_date(jsonArray1.getJSONObject(i).optString("movie_release_date"));
					bean.setMovie_nation(jsonArray1.getJSONObject(i).optString("movie_nation"));
					// The only movie parser here that also copies movie_description.
					bean.setMovie_description(jsonArray1.getJSONObject(i).optString("movie_description"));
					bean.setMovie_starring(jsonArray1.getJSONObject(i).optString("movie_starring"));
					bean.setMovie_length(jsonArray1.getJSONObject(i).optString("movie_length"));
					bean.setMovie_picture(jsonArray1.getJSONObject(i).optString("movie_picture"));
					bean.setMovie_score(jsonArray1.getJSONObject(i).optString("movie_score"));
					bean.setMovie_director(jsonArray1.getJSONObject(i).optString("movie_director"));
					bean.setMovie_tags(jsonArray1.getJSONObject(i).optString("movie_tags"));
					bean.setMovie_message(jsonArray1.getJSONObject(i).optString("movie_message"));
					bean.setIs_imax(jsonArray1.getJSONObject(i).optString("is_imax"));
					bean.setIs_new(jsonArray1.getJSONObject(i).optString("is_new"));
					bean.setMovie_big_picture(jsonArray1.getJSONObject(i).optString("movie_big_picture"));
					bean.setMovies_wd(jsonArray1.getJSONObject(i).optString("movies_wd"));
					JSONArray jsonArray2 = jsonArray1.getJSONObject(i).getJSONArray("time_table");
					
					for (int j = 0; j < jsonArray2.length(); j++) {
						MovieTimeBean time = new MovieTimeBean();
						time.setTime(jsonArray2.getJSONObject(j).optString("time"));
						time.setDate(jsonArray2.getJSONObject(j).optString("date"));
						time.setLan(jsonArray2.getJSONObject(j).optString("lan"));
						time.setType(jsonArray2.getJSONObject(j).optString("type"));
						time.setPrice(jsonArray2.getJSONObject(j).optString("price"));
						timeBean.add(time);
					}
					
					// Movies with no show times are left out of both lists, which keeps movie i
					// paired with time list i.
					if(jsonArray2.length()>0) {
						movieBeans.add(bean);
						timeBeans.add(timeBean);
					}
				}
				cinemaDetailsInfo.setTimeBean(timeBeans);
				cinemaDetailsInfo.setMovieBeans(movieBeans);
			}
		} catch (JSONException e) {
			cinemaDetailsInfo = null;
		}
		return cinemaDetailsInfo;
	}
	
	/**
	 * 返回参数
	 * @param str
	 * @return
	 */
	public static String uploadFocusCollectionResultParse(String str){
		String result = "";
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Returns the Result text, or an empty string on failure.
			result = jsonObject.getString("Result");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 萤石云登录
	 * @param str
	 * @return
	 */
	public static String ezvizLoginResultParse(String str){
		String result = "";
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONObject jsonObject1 = jsonObject.getJSONObject("result");
			// Only a result code of 200 yields the accessToken from data. Other codes return an
			// empty string.
			if("200".equals(jsonObject1.getString("code"))) {
				JSONObject jsonObject2 = jsonObject1.getJSONObject("data");
				result = jsonObject2.getString("accessToken");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 萤石云注册
	 * @param str
	 * @return
	 */
	public static String ezvizRegiestResultParse(String str){
		String result = "";
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			// Returns the Status text, or an empty string on failure.
			result = jsonObject.getString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns the Status text, or an empty string when parsing fails.
	 */
	public static String addCollectionParse(String str) {
		String result = "";
		
		try {
			JSONObject jsonObject = new JSONObject(str);
			result = jsonObject.getString("Status");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 生活咨讯详情
	 * @param str
	 * @return
	 */
	public static List<AttentionDataListBean> lifeInfoListParse(String str){
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>();
		try {
			JSONObject jsonObject2 = new JSONObject(str);
			String state = jsonObject2.optString("Status");
			 	// A Status of false returns an empty list. A missing Status is treated as success.
			 	if(!"false".equals(state)) {
			 		JSONArray jsonArrays = jsonObject2.getJSONArray("Result");
			 		for (int j = 0; j < jsonArrays.length(); j++) {
			 			
						JSONArray jsonArray = jsonArrays.getJSONObject(j).getJSONArray("myfoot");
						for (int i = 0; i < jsonArray.length(); i++) {
							AttentionDataListBean attentionDataListBean = new AttentionDataListBean();
							// The group's TypeID and ID are copied onto each myfoot item, as in
							// myFootPrintListParse, but here without renaming Title.
							attentionDataListBean.setTypeID(jsonArrays.getJSONObject(j).optString("TypeID"));
							attentionDataListBean.setmID(jsonArrays.getJSONObject(j).optString("ID"));
							attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
							// Paragraph tags are stripped from names in this list.
							attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Name").replaceAll("<p>", "").replaceAll("</p>", ""));
							attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));
							attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre"));
							attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address"));
							attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone"));
							attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price"));
							attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("A_Content"));
							attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("SmallImgURL"));
							attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection"));
							attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL"));
							attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City"));
							attentionDataListBeans.add(attentionDataListBean);
						}
					}
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attentionDataListBeans;
	}
	
	/**
	 * 阅览文章列表
	 * @param str
	 * @return
	 */
	public static List<AttentionDataListBean> readingArticlesListParse(String str){
		List<AttentionDataListBean> attentionDataListBeans = new ArrayList<AttentionDataListBean>();
		try {
			JSONObject jsonObject2 = new JSONObject(str);
			String state = jsonObject2.optString("Status");
			 	if(!"false".equals(state)) {
			 		JSONArray jsonArrays = jsonObject2.getJSONArray("Result");
			 		for (int j = 0; j < jsonArrays.length(); j++) {
			 			// Flattens each group's Magazineinfo array. Only the group's TypeID is
			 			// copied onto the items.
			 			JSONArray jsonArray = jsonArrays.getJSONObject(j).getJSONArray("Magazineinfo");
						for (int i = 0; i < jsonArray.length(); i++) {
							AttentionDataListBean attentionDataListBean = new AttentionDataListBean();
							attentionDataListBean.setTypeID(jsonArrays.getJSONObject(j).optString("TypeID"));
							attentionDataListBean.setID(jsonArray.getJSONObject(i).optString("ID"));
							attentionDataListBean.setName(jsonArray.getJSONObject(i).optString("Name"));
							attentionDataListBean.setTime(jsonArray.getJSONObject(i).optString("Time"));
							attentionDataListBean.setTheatre(jsonArray.getJSONObject(i).optString("Theatre"));
							attentionDataListBean.setAddress(jsonArray.getJSONObject(i).optString("Address"));
							attentionDataListBean.setPhone(jsonArray.getJSONObject(i).optString("Phone"));
							attentionDataListBean.setPrice(jsonArray.getJSONObject(i).optString("Price"));
							attentionDataListBean.setA_Content(jsonArray.getJSONObject(i).optString("A_Content"));
							attentionDataListBean.setSmallImgURL(jsonArray.getJSONObject(i).optString("SmallImgURL"));
							attentionDataListBean.setCollection(jsonArray.getJSONObject(i).optString("Collection"));
							attentionDataListBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL"));
							attentionDataListBean.setCity(jsonArray.getJSONObject(i).optString("City"));
							attentionDataListBeans.add(attentionDataListBean);
						}
					}
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return attentionDataListBeans;
	}
	
	
	/**
	 * 阅览详情
	 * @param str
	 * @return
	 */
	public static List<DownloadMovieItem> readingParse(String str) {
		DownloadMovieItem mBean ;
		List<DownloadMovieItem> mList = new ArrayList<DownloadMovieItem>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			for (int i = 0; i < jsonArray.length(); i++) {
				 mBean = new DownloadMovieItem();
				 // The outer entry ID becomes movieId, while the magazine's own ID from
				 // Magazineinfo becomes id.
				 mBean.setMovieId(jsonArray.getJSONObject(i).optString("ID"));
				 JSONObject jsonObject1 = jsonArray.getJSONObject(i).getJSONObject("Magazineinfo");
				 mBean.setHtmlURL(jsonObject1.optString("HtmlURL"));
				 mBean.setSelected(false);
				 // The magazine title is stored as the movie name. Every item starts unselected.
				 mBean.setMovieName(jsonObject1.optString("Title"));
				 mBean.setM_Content(jsonObject1.optString("M_Content"));
				 mBean.setImageUrl(jsonObject1.optString("ImgPath"));
				 mBean.setSetCount(jsonObject1.optString("Weixin"));
				 mBean.setmPackage(jsonObject1.optString("Package"));
				 mBean.setId(jsonObject1.optString("ID"));
				 mBean.setFileSize(jsonObject1.optString("Size"));
				 mBean.setDownloadUrl(jsonObject1.optString("DownZipUrl"));
				 // The local path uses the same storage-root, /news/ and last-segment rule as
				 // recordListParse.
				 String localfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/news/",
							jsonObject1.optString("DownZipUrl").substring(
									jsonObject1.optString("DownZipUrl").lastIndexOf("/") + 1)).getAbsolutePath();
				 // Every item starts at download state 4.
				 mBean.setDownloadState(4);
				 mBean.setFilePath(localfile);
				 mList.add(mBean);
			}
			return mList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return  mList;
		
	}
	
	
	
	
	

	/**
	 * 生活方式专栏选择解析
	 * @param str
	 * @return
	 */
	public static MyLifeStyleInfo myLifeStyleListParse(String str) {
		// Builds three parallel lists: column name i, plus that column's sub-type names in
		// littleBeans[i] and image addresses in imgBeans[i], which match entry for entry.
		MyLifeStyleInfo myLifeStyleInfo = new MyLifeStyleInfo();
		
		List<String> columnBeans = new ArrayList<String>();
		List<List<String>> littleBeans = new ArrayList<List<String>>();
		List<List<String>> imgBeans = new ArrayList<List<String>>();
		
		
		try {
			JSONObject json = new JSONObject(str);
			JSONArray jsonArray = json.getJSONArray("Result");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				List<String> littleBean = new ArrayList<String>();
				List<String> imgBean = new ArrayList<String>();

				columnBeans.add(jsonArray.getJSONObject(i).getString("Name"));
				Logger.d("aaa", "111===="+jsonArray.getJSONObject(i).getString("Name"));
				JSONArray jsonArray2 = jsonArray.getJSONObject(i).getJSONArray("types");
				
				// Image address and name are added in the same pass, so position j in both lists
				// refers to the same sub-type.
				for (int j = 0; j < jsonArray2.length(); j++) {
					imgBean.add(jsonArray2.getJSONObject(j).getString("ImgURL"));
					littleBean.add(jsonArray2.getJSONObject(j).getString("Name"));
				}
				
				littleBeans.add(littleBean);
				imgBeans.add(imgBean);
			}
			
			myLifeStyleInfo.setColumnBeans(columnBeans);
			myLifeStyleInfo.setLittleBeans(littleBeans);
			myLifeStyleInfo.setImgBeans(imgBeans);
			return myLifeStyleInfo;
		} catch (JSONException e) {
			// A JSON error returns null, discarding partial lists.
			myLifeStyleInfo = null;
		}	
		return myLifeStyleInfo;
	}
	
	/**
	 * 当地通讯录页面数据解析
	 * @param str
	 * @return
	 */
	public static List<CommenPhoneBean> commenPhoneListParse(String str){
		List<CommenPhoneBean> columnBeans = new ArrayList<CommenPhoneBean>();
		
		CommenPhoneBean commenPhoneBean;
		
		try {
			
			JSONObject json = new JSONObject(str);
			JSONArray jsonArray = json.getJSONArray("Result");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				commenPhoneBean = new CommenPhoneBean();
				
				// Title and PhoneCode are required. A missing one returns null.
				commenPhoneBean.setTitle(jsonArray.getJSONObject(i).getString("Title"));
				commenPhoneBean.setPhoneCode(jsonArray.getJSONObject(i).getString("PhoneCode"));

				
				columnBeans.add(commenPhoneBean);
			}
			
			return columnBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 当地通讯录页面2，3级分类解析
	 * @param str
	 * @return
	 */
	public static List<CommenPhoneBean> commenPhoneChildClassifyListParse(String str){
		List<CommenPhoneBean> columnBeans = new ArrayList<CommenPhoneBean>();
		
		CommenPhoneBean commenPhoneBean;
		
		try {
			
			JSONObject json = new JSONObject(str);
			JSONArray jsonArray = json.getJSONArray("Result");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				
				commenPhoneBean = new CommenPhoneBean();
				
				// Name and ImgURL are required. A missing one returns null.
				commenPhoneBean.setName(jsonArray.getJSONObject(i).getString("Name"));
				commenPhoneBean.setImageUrl(jsonArray.getJSONObject(i).getString("ImgURL"));

				
				columnBeans.add(commenPhoneBean);
			}
			
			return columnBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 我的栏目列表
	 * @param str
	 * @return
	 */
	public static List<String> myShowColumnParse(String str){
		List<String> columnBeans = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(str);
			JSONArray jsonArray = json.getJSONArray("Result");
			Logger.d("aaa", "=="+jsonArray.toString());
			for (int i = 0; i < jsonArray.length(); i++) {
				Logger.d("aaa", jsonArray.get(i).toString());
				// Each element is cast to JSONObject. A non-object element throws
				// ClassCastException, which is not caught here.
				columnBeans.add(((JSONObject) jsonArray.get(i)).getString("Name").toString());
			}
			return columnBeans;
		} catch (JSONException e) {
			// A JSON error returns null rather than the partial list.
			columnBeans = null;
		}
		return columnBeans;
	}
	
	/** 更多栏目解析
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static AttentionInfo attentionMoreColumnParse (String str) {
		// Builds parallel lists: group i has the column's name, ID and image, and child list i
		// holds its Info entries.
		AttentionInfo attentionInfo = new AttentionInfo();
		List<AttentionGroupBean> attentionGroupList = new ArrayList<AttentionGroupBean>();
		List<List<AttentionChildBean>> attentionChildList = new ArrayList<List<AttentionChildBean>>();
		try {
			JSONObject jsonObject = new JSONObject(str);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				List<AttentionChildBean> childItemBeans = new ArrayList<AttentionChildBean>();
				AttentionGroupBean groupBean = new AttentionGroupBean();
				groupBean.setName(jsonArray.getJSONObject(i).optString("Name"));
				groupBean.setID(jsonArray.getJSONObject(i).optString("ID"));
				groupBean.setImgURL(jsonArray.getJSONObject(i).optString("ImgURL"));
				JSONArray jsonArray2 =jsonArray.getJSONObject(i).getJSONArray("Info");
				for (int j = 0; j < jsonArray2.length(); j++) {
					AttentionChildBean childBean = new AttentionChildBean();
					// Info holds bare values. Each becomes the typeName of a child bean.
					childBean.setTypeName(jsonArray2.get(j).toString());
					childItemBeans.add(childBean);
				}
				attentionGroupList.add(groupBean);
				attentionChildList.add(childItemBeans);
			}
			attentionInfo.setAttentionGroupList(attentionGroupList);
			attentionInfo.setAttentionChildList(attentionChildList);
			return attentionInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return attentionInfo;
	}
	
	/**
	 * 获取电影评论列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static ShoppingCommentsInfo videoCommentsListParse(String str){
		ShoppingCommentsInfo info = new ShoppingCommentsInfo();
		List<ShoppingCommentBean> shoppingCommentBeans = new ArrayList<ShoppingCommentBean>();
		try {
			JSONObject json = new JSONObject(str);
			// Status is stored first. Comments come from Result.Repeats, with ID, Info and AddTime
			// mapped to the comment id, content and time.
			info.setStatus(json.getString("Status"));
			if(!"false".equals(json.getString("Status"))){
				JSONObject jsonObject = json.getJSONObject("Result");
				info.setCommentsPage(jsonObject.getString("CommentsPage"));
				info.setCommentsCount(jsonObject.getString("CommentsCount"));
				
				JSONArray jsonArray = jsonObject.getJSONArray("Repeats");

				for (int i = 0; i < jsonArray.length(); i++) {
					ShoppingCommentBean bean = new ShoppingCommentBean();
					
					bean.setCommentsID(jsonArray.getJSONObject(i).getString("ID"));
					bean.setC_Content(jsonArray.getJSONObject(i).getString("Info"));
					bean.setCommentsTime(jsonArray.getJSONObject(i).getString("AddTime"));
					JSONObject userObj = jsonArray.getJSONObject(i).getJSONObject("User");
					
					bean.setNickname(userObj.getString("Nickname"));
					bean.setUserImagePath(userObj.getString("UserImagePath"));
					bean.setUserID(jsonArray.getJSONObject(i).getString("UserID"));
					// MoviesID links each comment to its film.
					bean.setMoviesID(jsonArray.getJSONObject(i).getString("MoviesID"));
					shoppingCommentBeans.add(bean);
				}
				
				info.setCommentList(shoppingCommentBeans);
				
				return info;
			}

			return info;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	
	/**
	 * 获取更多电影评论列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<ShoppingCommentBean> moreVideoCommentsListParse(String str){
		List<ShoppingCommentBean> shoppingCommentBeans = new ArrayList<ShoppingCommentBean>();
		try {
			// Walks Result.Repeats directly without checking Status. Returns null on any JSON
			// error.
			JSONArray jsonArray = new JSONObject(str).getJSONObject("Result").getJSONArray("Repeats");
			
			for (int i = 0; i < jsonArray.length(); i++) {
				ShoppingCommentBean bean = new ShoppingCommentBean();
				
				bean.setCommentsID(jsonArray.getJSONObject(i).getString("ID"));
				bean.setC_Content(jsonArray.getJSONObject(i).getString("Info"));
				bean.setCommentsTime(jsonArray.getJSONObject(i).getString("AddTime"));
				JSONObject userObj = jsonArray.getJSONObject(i).getJSONObject("User");
				
				bean.setNickname(userObj.getString("Nickname"));
				bean.setUserImagePath(userObj.getString("UserImagePath"));
				bean.setUserID(jsonArray.getJSONObject(i).getString("UserID"));
				bean.setMoviesID(jsonArray.getJSONObject(i).getString("MoviesID"));
				shoppingCommentBeans.add(bean);
			}
			

			return shoppingCommentBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
	
	/**
	 * 获取阅览电子杂志列表
	 * @param str
	 * @return
	 */
	@SuppressLint("NewApi")
	public static List<ReadingOriginalBean> readingOriginalListParse(String str){
		List<ReadingOriginalBean> readingOriginalBeans = new ArrayList<ReadingOriginalBean>();
		try {
			JSONObject json = new JSONObject(str);
			// A Status of false returns null, the same as a parse error. Any other status parses
			// Result.
			if("false".equals(json.getString("Status"))){
				readingOriginalBeans = null;
			}else {
				JSONArray jsonArray = json.getJSONArray("Result");

				for (int i = 0; i < jsonArray.length(); i++) {
					ReadingOriginalBean bean = new ReadingOriginalBean();
					
					bean.setID(jsonArray.getJSONObject(i).getString("ID"));
					bean.setTitle(jsonArray.getJSONObject(i).getString("Title"));
					bean.setPDFURL(jsonArray.getJSONObject(i).getString("PDFURL"));
					bean.setImgURL(jsonArray.getJSONObject(i).getString("ImgURL"));
					bean.setAddTime(jsonArray.getJSONObject(i).getString("AddTime"));
					readingOriginalBeans.add(bean);
				}
				
				
			}
			
			return readingOriginalBeans;
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		return null;
	}
}
