/*
 * Turns raw server response bytes into app bean objects and plain maps, with a static method for
 * each kind of response. No fields are kept, so calls share no state and can run in any order.
 * Each method decodes the bytes into a JSONObject, reads named fields or arrays, copies them into
 * beans through setters, and returns them in a List or in a Map under fixed keys. A JSONException
 * is printed and swallowed, so the caller gets whatever was stored before the failure instead of
 * an error. Numeric result codes are stored as strings, so callers compare them against text such
 * as "0".
 */
package com.quaderen.zhidetdemo03.utils;

import com.quaderen.zhidetdemo03.bean.ActivityPrds;
import com.quaderen.zhidetdemo03.bean.Ads;
import com.quaderen.zhidetdemo03.bean.Category;
import com.quaderen.zhidetdemo03.bean.Company;
import com.quaderen.zhidetdemo03.bean.CustomService;
import com.quaderen.zhidetdemo03.bean.FetchMoneyEntity;
import com.quaderen.zhidetdemo03.bean.InvestListEntity;
import com.quaderen.zhidetdemo03.bean.InviteEntity;
import com.quaderen.zhidetdemo03.bean.Product;
import com.quaderen.zhidetdemo03.bean.ReturnMoneyEntity;
import com.quaderen.zhidetdemo03.bean.SGoods;
import com.quaderen.zhidetdemo03.bean.Trader;
import com.quaderen.zhidetdemo03.bean.User;
import com.quaderen.zhidetdemo03.bean.UsercompanyRel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods; each call builds a new result map or list that belongs to the caller.
 */
public class PaserUtils {
	
	//home_ads项目
		public static Map<String, Object> parserHomeAdsJson(byte[] buff){
			// The map is created before parsing, so this method returns a map even for unreadable
			// bytes; in that case it is simply empty.
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				// new String(buff) decodes with the platform default charset; a null buff throws
				// NullPointerException, which the JSONException catch below does not handle.
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在adList中的广告
				List<Ads> ads=new ArrayList<Ads>();
				// A missing adList key throws here, leaving the returned map without an adList
				// entry.
				JSONArray adArray=jsonObject.getJSONArray("adList");
				for(int i=0;i<adArray.length();i++){
					JSONObject jo=adArray.getJSONObject(i);
					Ads ad=new Ads();
					ad.setAdPicUrl(jo.getString("adPicUrl"));
					ad.setAdPrdUrl(jo.getString("adPrdUrl"));
					ads.add(ad);
				}
				
				// The list is stored only after every ad has parsed, so a bad element drops the
				// whole list, not just that ad.
				map.put("adList", ads);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//home-list
		public static Map<String, Object> parserHomeListJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在companyList中的产品
				JSONArray jsonArray=jsonObject.getJSONArray("companyList");
				List<Company> companies=new ArrayList<Company>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					Company company=new Company();
					// Numeric fields arrive as JSON strings and go through Integer.parseInt; a
					// non-numeric value throws NumberFormatException, which is not a JSONException
					// and so leaves this method uncaught.
					company.setId(Integer.parseInt(jo.getString("id")));
					company.setTitle(jo.getString("title"));
					company.setLogobiger(jo.getString("logobiger"));
					company.setLogolittler(jo.getString("logolittler"));
					company.setStarttime(jo.getString("starttime"));
					company.setRegfound(jo.getString("regfound"));
					company.setBackground(jo.getString("background"));
					company.setOfficialsite(jo.getString("officialsite"));
					company.setWebsite(jo.getString("website"));
					company.setMobilesite(jo.getString("mobilesite"));
					company.setInfo(jo.getString("info"));
					company.setRecommendreason(jo.getString("recommendreason"));
					company.setActivity(jo.getString("activity"));
					company.setPrizeplan(jo.getString("prizeplan"));
					company.setActivityview(jo.getString("activityview"));
					company.setOrderid(Integer.parseInt(jo.getString("orderid")));
					company.setStatus(Integer.parseInt(jo.getString("status")));
					company.setOnline(Integer.parseInt(jo.getString("online")));
					companies.add(company);
				}
		
				// Stored only once all companies have parsed, so the map holds either the full
				// list or no companyList key.
				map.put("companyList", companies);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		///home_hot项目
		public static List<String> parserHomeHotJson(byte[] buff){
			// Starts null and is created only after the bytes parse, so unreadable input returns
			// null rather than an empty list.
			List<String> list=null;
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				list=new ArrayList<String>();
				// Index 0 holds the default search word and hot words follow it; for example
				// {defalutSearchWord:"a", hotWordList:["b","c"]} gives ["a","b","c"].
				list.add(jsonObject.getString("defalutSearchWord"));
				
				//获取封装在hotWordList中的热词
				JSONArray jsonArray=jsonObject.getJSONArray("hotWordList");
				for(int i=0;i<jsonArray.length();i++){
					list.add(jsonArray.getString(i));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		//荣誉上的数据
		public static Map<String, Object> parserHonorListJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				// All three sections are read from the result object; without it the returned map
				// is empty.
				JSONObject jObject=jsonObject.getJSONObject("result");
				//活动推荐的数据
				List<ActivityPrds> listap=new ArrayList<ActivityPrds>();
				JSONArray jsonArray=jObject.getJSONArray("activityPrds");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					ActivityPrds ap=new ActivityPrds();
					ap.setActivityDescription(jo.getString("activityDescription"));
					ap.setActivityPicUrl(jo.getString("activityPicUrl"));
					// activityStatus is read with getInt, unlike the string fields around it.
					ap.setActivityStatus(jo.getInt("activityStatus"));
					ap.setActivityTime(jo.getString("activityTime"));
					ap.setFittingDescription(jo.getString("fittingDescription"));
					ap.setFittingPicUrl(jo.getString("fittingPicUrl"));
					ap.setFittingTitle(jo.getString("fittingTitle"));
					ap.setPrdUrl(jo.getString("prdUrl"));
					listap.add(ap);
				}
				// Stored before the next sections are read, so a later failure still leaves
				// activityPrds in the map.
				map.put("activityPrds", listap);
				//其它荣誉
				List<Company> listoh=new ArrayList<Company>();
				// Sections are read in order, so a failure here also leaves commonFitting unset.
				JSONObject jsonObj=jObject.getJSONObject("otherHoners");
				JSONArray jArray=jsonObj.getJSONArray("productInfoList");
				for(int i=0;i<jArray.length();i++){
					JSONObject jo=jArray.getJSONObject(i);
					Company g=new Company();
					listoh.add(g);
				}
				map.put("otherHoners", listoh);
				//普通配件
				List<Company> listcf=new ArrayList<Company>();
				JSONObject jObj=jObject.getJSONObject("commonFitting");
				JSONArray jArr=jObj.getJSONArray("productInfoList");
				for(int i=0;i<jArr.length();i++){
					// Each productInfoList element in commonFitting must itself be an array; inner
					// elements are flattened into one list, so [[x,y],[z]] yields three entries.
					JSONArray ja=jArr.getJSONArray(i);
					for(int j=0;j<ja.length();j++){
						JSONObject jo=ja.getJSONObject(j);
						Company g=new Company();
						listcf.add(g);
					}
				}
				map.put("commonFitting", listcf);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		///category项目
		public static List<Category> parserCategoryJson(byte[] buff){
			// Null until the bytes parse, so unreadable input returns null instead of an empty
			// list.
			List<Category> list=null;
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				list=new ArrayList<Category>();
				//获取封装在appCategoryList中的产品的内容
				JSONArray jsonArray=jsonObject.getJSONArray("appCategoryList");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					Category cg=new Category();
					cg.setName(jo.getString("name"));
					List<Product> plist = new ArrayList<Product>();
					// Each category carries its own secondCategorys array, which becomes that
					// category's Product list; an empty array gives an empty list, not null.
					JSONArray ja=jo.getJSONArray("secondCategorys");
					for(int j=0;j<ja.length();j++){
						JSONObject obj=ja.getJSONObject(j);
						Product pd = new Product();
						pd.setName(obj.getString("name"));
						pd.setPicUrl(obj.getString("picUrl"));
						pd.setCategoryUrl(obj.getString("categoryUrl"));
						plist.add(pd);
					}
					cg.setList(plist);
					// A category is added only after all its products parse, so a bad product ends
					// the loop and the list keeps only the earlier categories.
					list.add(cg);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		///search项目
		public static List<SGoods> parserSearchListJson(byte[] buff){
			// Created before parsing, so this method never returns null; on error it holds the
			// items added before the failure.
			List<SGoods> list=new ArrayList<SGoods>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在prdList中的搜索的内容
				JSONArray jsonArray=jsonObject.getJSONArray("prdList");
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					SGoods sg=new SGoods();
					sg.setName(jo.getString("name"));
					sg.setPicUrl(jo.getString("picUrl"));
					sg.setPrdId(jo.getString("prdId"));
					// prdStatus is read as an int while price and prdId stay strings.
					sg.setPrdStatus(jo.getInt("prdStatus"));
					sg.setPrice(jo.getString("price"));
					sg.setPromotionWord(jo.getString("promotionWord"));
					list.add(sg);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return list;
		}
		
		///home-detail项目
		public static Map<String, Object> parserCompanySingleJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在companySingle中的产品
				JSONObject jo=jsonObject.getJSONObject("companySingle");
				Company company=new Company();
				company.setId(Integer.parseInt(jo.getString("id")));
				company.setTitle(jo.getString("title"));
				company.setLogobiger(jo.getString("logobiger"));
				company.setLogolittler(jo.getString("logolittler"));
				company.setStarttime(jo.getString("starttime"));
				company.setRegfound(jo.getString("regfound"));
				company.setBackground(jo.getString("background"));
				company.setOfficialsite(jo.getString("officialsite"));
				company.setWebsite(jo.getString("website"));
				company.setMobilesite(jo.getString("mobilesite"));
				company.setInfo(jo.getString("info"));
				company.setRecommendreason(jo.getString("recommendreason"));
				company.setActivity(jo.getString("activity"));
				company.setPrizeplan(jo.getString("prizeplan"));
				company.setActivityview(jo.getString("activityview"));
				// As in the list parser, a non-numeric orderid, status or online value throws
				// NumberFormatException past the catch.
				company.setOrderid(Integer.parseInt(jo.getString("orderid")));
				company.setStatus(Integer.parseInt(jo.getString("status")));
				company.setOnline(Integer.parseInt(jo.getString("online")));
				// Stored under the key company, distinct from the nested companySingle key in the
				// response.
				map.put("company", company);
		
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		///错误代码
		public static Map<String, String> parserResultCodeJson(byte[] buff){
			Map<String, String> map=new HashMap<String,String>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		//login登录
		public static Map<String, String> parserLoginJson(byte[] buff){
			Map<String, String> map=new HashMap<String,String>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				// returnUrl is required; if it is missing the map keeps resultCode but gets
				// neither returnUrl nor token.
				String returnUrl=jsonObject.getString("returnUrl");
				map.put("returnUrl", returnUrl);
				// optString yields an empty string instead of throwing when token is absent, so
				// token is present whenever returnUrl was read.
				String token=jsonObject.optString("token");
				map.put("token", token);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		
		///mine
		public static Map<String, Object> parserUserInfoJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				// The whole user is read from the nested user object; without it the map stays
				// empty.
				JSONObject jo=jsonObject.getJSONObject("user");
				//获取封装在user中的用户信息
				User user=new User();
				// id comes as a string and is parsed; a non-numeric value throws
				// NumberFormatException, which is not caught here.
				user.setId(Integer.parseInt(jo.getString("id")));
				user.setCreattime(jo.getString("creattime"));
				user.setName(jo.getString("name"));
				user.setPhone(jo.getString("phone"));
				user.setEmail(jo.getString("email"));
				user.setPasswd(jo.getString("passwd"));
				user.setSummoney(jo.getString("summoney"));
				user.setFetchmoney(jo.getString("fetchmoney"));
				user.setColdmoney(jo.getString("coldmoney"));
				user.setUsablemoney(jo.getString("usablemoney"));
				user.setWaitactivemoney(jo.getString("waitactivemoney"));
				user.setReturnmoney(jo.getString("returnmoney"));
				user.setRegistermoney(jo.getString("registermoney"));
				user.setInvestmoney(jo.getString("investmoney"));
				user.setRapnum(jo.getString("rapnum"));
				// optInt falls back to 0 when level is absent or not numeric, whereas a missing
				// field read with getString throws and leaves user out of the map.
				user.setLevel(jo.optInt("level",0));
				user.setLogintime(jo.getString("logintime"));
				user.setHeadimage(jo.getString("headimage"));
				user.setLoginnum(jo.optInt("loginnum",0));
				user.setInviterid(jo.optInt("inviterid",0));
				user.setChannelid(jo.optInt("channelid",0));
				user.setStatus(jo.optInt("status",0));
				user.setRemark(jo.getString("remark"));
				map.put("user", user);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		//mine-return-money
		public static Map<String, Object> parserReturnMoneyListJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在returnMoneyEntityList中的回款记录
				JSONArray jsonArray=jsonObject.getJSONArray("returnMoneyEntityList");
				List<ReturnMoneyEntity> returnMoneyEntities=new ArrayList<ReturnMoneyEntity>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					ReturnMoneyEntity returnMoneyEntity=new ReturnMoneyEntity();
					// id and status use optInt with default 0, so a record lacking them is still
					// kept.
					returnMoneyEntity.setId(jo.optInt("id",0));
					returnMoneyEntity.setCompanyLogo(jo.getString("companyLogo"));
					returnMoneyEntity.setCompanyTitle(jo.getString("companyTitle"));
					returnMoneyEntity.setCompanybg(jo.getString("companybg"));
					returnMoneyEntity.setCompanyOfficalSite(jo.getString("companyOfficalSite"));
					returnMoneyEntity.setReturnMoney(jo.getString("returnMoney"));
					returnMoneyEntity.setCreattime(jo.getString("creattime"));
					returnMoneyEntity.setMoney(jo.getString("money"));
					returnMoneyEntity.setPhone(jo.getString("phone"));
					returnMoneyEntity.setStatus(jo.optInt("status",0));
					returnMoneyEntities.add(returnMoneyEntity);
				}
		
				// Callers must look up returnMoneyList, not the response's own key.
				map.put("returnMoneyList", returnMoneyEntities);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		//mine-invites
		public static Map<String, Object> parserInviteListJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在inviteEntityList中的邀请记录
				JSONArray jsonArray=jsonObject.getJSONArray("inviteEntityList");
				List<InviteEntity> inviteEntities=new ArrayList<InviteEntity>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					InviteEntity inviteEntity=new InviteEntity();
					inviteEntity.setMobile(jo.getString("mobile"));
					inviteEntity.setCreattime(jo.getString("creattime"));
					// status uses getInt here, so an invite without status fails the whole list
					// rather than defaulting.
					inviteEntity.setStatus(jo.getInt("status"));
					inviteEntities.add(inviteEntity);
				}
		
				map.put("inviteList", inviteEntities);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//验证码
		public static Map<String, String> parserShortMsgJson(byte[] buff){
			Map<String, String> map=new HashMap<String,String>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//注册
		public static Map<String, String> parserRegJson(byte[] buff){
			Map<String, String> map=new HashMap<String,String>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//邮箱认证激活
		public static Map<String, Object> parserFetchEmailJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				// resultCode is stored before user is read, so a response without user still
				// yields its code.
				map.put("resultCode", resultCode);
				//获取封装在user中的用户信息
				JSONObject jo=jsonObject.getJSONObject("user");
				User user=new User();
				// Only id, phone and email are copied into the User; the other User fields stay at
				// their defaults.
				user.setId(Integer.parseInt(jo.getString("id")));
				user.setPhone(jo.getString("phone"));
				user.setEmail(jo.getString("email"));
				map.put("user", user);
		
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		
		//提现判断
		public static Map<String, Object> parserFetchJudgeJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				// hasBinded is turned into text so the branch below can compare it with "1" and
				// "2".
				int joHasBinded=jsonObject.getInt("hasBinded");
				String hasBinded=String.valueOf(joHasBinded);
				map.put("hasBinded", hasBinded);
			
				//获取封装在entity中的
				JSONObject jo=jsonObject.getJSONObject("entity");
				FetchMoneyEntity fetchMoneyEntity=new FetchMoneyEntity();
				// 1 fills the account, nickname and type fields and 2 the bank fields and type;
				// any other value, such as 0, gives an entity with only type 0.
				if(hasBinded.equals("1")){
					fetchMoneyEntity.setAccount(jo.getString("account"));
					fetchMoneyEntity.setNickname(jo.getString("nickname"));
					fetchMoneyEntity.setType(jo.getInt("type"));
				}else if(hasBinded.equals("2")){
					fetchMoneyEntity.setBankAccountName(jo.getString("bankAccountName"));
					fetchMoneyEntity.setBankaccount(jo.getString("bankaccount"));
					fetchMoneyEntity.setBankname(jo.getString("bankname"));
					fetchMoneyEntity.setBrachname(jo.getString("brachname"));
					fetchMoneyEntity.setType(jo.getInt("type"));
				}else{
					fetchMoneyEntity.setType(0);
				}
				// On success this map holds three keys: resultCode and hasBinded as strings and
				// the FetchMoneyEntity.
				map.put("fetchMoneyEntity", fetchMoneyEntity);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//mine-fetch
		public static Map<String, Object> parserFetchMoneyListJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在traderList中的提现记录
				JSONArray jsonArray=jsonObject.getJSONArray("traderList");
				List<Trader> traders=new ArrayList<Trader>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					Trader trader=new Trader();
					// creattime is read as an int here, while the other entities in this class
					// keep their times as strings.
					trader.setCreattime(jo.getInt("creattime"));
					trader.setTrademoney(jo.getString("trademoney"));
					trader.setStatus(jo.getInt("status"));
					traders.add(trader);
				}
				// Each record carries only creattime, trademoney and status; the list is stored
				// under traderList.
				map.put("traderList", traders);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//usercompanyRel
		public static Map<String, Object> parserCompanyUserRelJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				
				// usercompanyRel is read only when the code is "0"; any other code leaves the map
				// with resultCode alone.
				if(resultCode.equals("0")){
					//获取封装在usercompanyRel中的用户信息
					JSONObject jo=jsonObject.getJSONObject("usercompanyRel");
					UsercompanyRel usercompanyRel=new UsercompanyRel();
					// Only the account field is copied into the UsercompanyRel.
					usercompanyRel.setAccount(jo.getString("account"));
					map.put("usercompanyRel", usercompanyRel);
				}
		
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//sumpeopleMoney
		public static Map<String, Object> parserSumPeopleAndMoneyJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				
				// summoney and returncount are read only when the code is "0"; for other codes the
				// map holds just resultCode.
				if(resultCode.equals("0")){
					String summoney=jsonObject.getString("summoney");
					map.put("summoney", summoney);
					String returncount=jsonObject.getString("returncount");
					map.put("returncount", returncount);
				}
		
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//customserver
		public static Map<String, Object> parserCustomServerJson(byte[] buff){
			Map<String, Object> map=new HashMap<String,Object>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				
				//获取封装在customServicelist中的客服信息
				JSONArray jsonArray=jsonObject.getJSONArray("customServicelist");
				List<CustomService> customServices=new ArrayList<CustomService>();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jo=jsonArray.getJSONObject(i);
					CustomService customService=new CustomService();
					customService.setName(jo.getString("name"));
					customService.setPhone(jo.getString("phone"));
					customService.setQq(jo.getString("qq"));
					customService.setWechat(jo.getString("wechat"));
					customService.setWechatPicture(jo.getString("wechatPicture"));
					customService.setHeadPortrait(jo.getString("headPortrait"));
					customService.setOpenWechat(jo.getString("openWechat"));
					// status is the only field read with getInt; the rest of each record are
					// strings.
					customService.setStatus(jo.getInt("status"));
					customServices.add(customService);
				}
		
				map.put("customserverlist", customServices);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		
//sumPeopleMoneyById
		public static Map<String, String> parserSingleCompanyPeopleAndMoneyJson(byte[] buff){
			Map<String, String> map=new HashMap<String,String>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				
				// SumMoney and people are read only for code "0"; note the capitalised SumMoney
				// key, unlike summoney in parserSumPeopleAndMoneyJson.
				if(resultCode.equals("0")){
					String SumMoney=jsonObject.getString("SumMoney");
					map.put("SumMoney", SumMoney);
					String people=jsonObject.getString("people");
					map.put("people", people);
				}
		
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//apistatus,appstatus
		public static Map<String, String> parserApiStatusJson(byte[] buff){
			Map<String, String> map=new HashMap<String,String>();
			
			try {
				JSONObject jsonObject=new JSONObject(new String(buff));
				//获取封装在resultCode中的
				int joResultCode=jsonObject.getInt("resultCode");
				String resultCode=String.valueOf(joResultCode);
				map.put("resultCode", resultCode);
				
				// apistatus and appstatus are read only for code "0" and stay as strings; for
				// other codes only resultCode is in the map.
				if(resultCode.equals("0")){
					String apistatus=jsonObject.getString("apistatus");
					map.put("apistatus", apistatus);
					String appstatus=jsonObject.getString("appstatus");
					map.put("appstatus", appstatus);
				}
		
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
		
		//invests
		public static Map<String,Object> parserInvestListJson(byte[] buff){
			Map<String,Object> map=new HashMap<String,Object>();
			try {
				JSONObject jsonB;
				jsonB = new JSONObject(new String(buff));
				//获取封装在list中的投资记录
				JSONArray ja=jsonB.getJSONArray("list");
				List<InvestListEntity> investListEntities=new ArrayList<InvestListEntity>();
				for(int j=0;j<ja.length();j++){
					JSONObject jo=ja.getJSONObject(j);
					InvestListEntity investObject=new InvestListEntity();
					investObject.setPhone(jo.getString("phone"));
					investObject.setMoney(jo.getString("money"));
					investObject.setReturnmoney(jo.getString("returnmoney"));
					investListEntities.add(investObject);
				}
				// Stored only after all records parse, so a bad record leaves the map empty.
				map.put("investList", investListEntities);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return map;
		}
	

}
