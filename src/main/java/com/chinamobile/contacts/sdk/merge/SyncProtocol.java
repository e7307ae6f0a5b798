/*
 * Builds JSON-RPC 2.0 request strings for a contact-sync server and turns its JSON replies into
 * model objects for display. Each build method fills an envelope of id, jsonrpc and method, nests
 * its arguments (session, client id, from, version plus call-specific fields) under params, and
 * returns the serialized text. The parse methods take a reply string and either report a status or
 * fill lists supplied by the caller: TimeItem history rows, or paired lists of TimeDetailGroup and
 * child TimeDetailChild lists. They return "success", the server's error message, or an empty
 * string for null input. parseDetailResponse hands the result block to parseSyncMaps, which calls
 * addMapGroup for the keyed maps. The last static helpers turn a TimeItem into a Chinese mode
 * label and a change summary.
 */
package com.chinamobile.contacts.sdk.merge;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.contacts.sdk.model.TimeDetailChild;
import com.chinamobile.contacts.sdk.model.TimeDetailGroup;
import com.chinamobile.contacts.sdk.model.TimeItem;
import com.chinamobile.icloud.im.sync.model.RawContact;
import com.chinamobile.icloud.im.sync.platform.VCardParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so the class is used without an instance.
 */
public class SyncProtocol {

	/**
	 * Method names placed in the request's method field. pullMethod and pullNew are also the two
	 * values that make buildContactRequest add source_type.
	 */
	public static final String pullNew = "contact/git/pulln";
	public static final String syncListMethod = "contact/git/sync/list";
	public static final String syncListNew = "contact/git/sync/listn";
	public static final String detailNew = "contact/git/detailn";
	public static final String isOldMethod = "contact/git/sync/isold";
	public static final String pullMethod = "contact/git/pull";
	public static final String detailMethod = "contact/git/detail";
	public static final String historyListMethod = "contact/git/list/history";
	public static final String pullListMethod = "contact/git/list/pull";
	public static final String flagSetMethod = "contact/git/sync/flag/set";
	public static final String flagGetMethod = "contact/git/sync/flag/get";
	public static final String deleteMethod = "contact/git/sync/delete";
	public static final String cleanMethod = "contact/git/sync/clean";
	public static final String sessionInvalidCode = "-32515";
	public static final String trueValue = "1";
	public static final String falseValue = "0";
	
	/**
	 * No method here sends requests or reads this value; the builders only return text.
	 */
	public static final String apiUrl = "http://203.0.113.10/dev/pim/jsonrpc_api.php";

	/**
	 * Envelope keys. Every builder sets id, jsonrpc and method at top level and nests its
	 * arguments under params.
	 */
	public static final String idKey = "id";
	public static final String jsonRpcKey = "jsonrpc";
	public static final String jsonRpcVersion = "2.0";
	public static final String methodKey = "method";
	public static final String paramsKey = "params";

	/**
	 * Parameter and reply field names. Every builder writes clientIdValue under client_id.
	 */
	public static final String fromKey = "from";
	public static final String clientIdKey = "client_id";
	public static final String clientIdValue = "4";
	public static final String sessionKey = "session";
	public static final String deviceIdKey = "device_id";
	public static final String offsetKey = "offset";
	public static final String countKey = "count";
	public static final String versionKey = "version";
	public static final String resultKey = "result";
	public static final String errorKey = "error";
	public static final String listKey = "list";
	public static final String actionKey = "action";
	public static final String createTimeKey = "create_time";
	public static final String itemCountKey = "item_count";
	public static final String groupCountKey = "group_count";
	public static final String versionIdKey = "version_id";
	public static final String versionIds = "version_ids";
	/**
	 * Inside buildContactRequest and parseSyncMaps, a parameter or local of the same name shadows
	 * this constant.
	 */
	public static final String contactId = "contact_id";
	/**
	 * Also used as the row key that parseItemList reads and as the param key in
	 * buildFlagSetRequest. Inside buildContactRequest its flag parameter shadows this name, which
	 * is why that method writes the literal key.
	 */
	public static final String flag = "flag";
	public static final String success = "success";
	
	private static String sessionCache;
	
	/**
	 * Builds the same request as buildListNewRequest; only the method name differs
	 * (syncListMethod). offset and count are sent as the given strings, with include_unable set to
	 * "1".
	 */
	@Deprecated
	public static String buildListRequest(String offset, String count,
            String session, String from, String version){
        JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, syncListMethod);

            // With org.json, put with a null value removes the key, so a null session, from or
            // version is left out of params rather than sent as null.
            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(versionKey, version);
            jsonObjectParams.put(offsetKey, offset);
            jsonObjectParams.put(countKey, count);
            jsonObjectParams.put("include_unable", "1");
            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
    }
	
	/**
	 * Unlike the deprecated variant, this one uses syncListNew. The caller must supply offset and
	 * count as ready-made strings; nothing here checks or converts them.
	 */
	public static String buildListNewRequest(String offset, String count, String session, String from, String version){
		JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, syncListNew);

            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(versionKey, version);
            jsonObjectParams.put(offsetKey, offset);
            jsonObjectParams.put(countKey, count);
            jsonObjectParams.put("include_unable", "1");
            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
	}
	
	/**
	 * Shared builder for per-version calls, with the method name passed in. versionId, contactId
	 * and flag are added only when TextUtils.isEmpty is false, so null or "" leaves the key out
	 * entirely. session, device_id, client_id, from and version are always put, though a null
	 * value drops its key.
	 */
	public static String buildContactRequest(String method, String versionId, String contactId, String deivceId, String session, String from, String version, String flag){
		JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, method);

            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(deviceIdKey, deivceId);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(versionKey, version);
            if(!TextUtils.isEmpty(versionId)) jsonObjectParams.put(versionIdKey, versionId);
            if(!TextUtils.isEmpty(contactId)) jsonObjectParams.put("contact_id", contactId);
            if(!TextUtils.isEmpty(flag)) jsonObjectParams.put("flag", flag);
            // source_type "3" is added only when method is the pull or pullNew name; for example,
            // detailNew gets no source_type.
            if("contact/git/pull".equals(method) || pullNew.equals(method))
            jsonObjectParams.put("source_type", "3");

            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
	}
	
    /**
     * Walks the top-level keys in iteration order and stops at the first one that is result or
     * error. A reply with neither key still counts as success. Malformed JSON, or an error value
     * that is not an object or has no message, falls to the catch and yields an empty string.
     */
    public static String parseResultStatus(String jsonResult) {// 解析返回的result节点，如果result包含error，直接返回该节点的message内容
    	
        if (jsonResult == null) {
            return "";
        }

        try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			Iterator<String> nodes = jsonObject.keys();
			while(nodes.hasNext()){
				String node = nodes.next();
				if(node.equals(resultKey)){
					// 成功的情况下
					return success;
				}else if(node.equals(errorKey)){
					// failed
					JSONObject error = jsonObject.getJSONObject(node);
					return error.getString("message");
				}
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
		}
        
        return "";
    }
    
    /**
     * Appends one TimeItem per element of result.list to listItem in server order. It never clears
     * the list, so repeated calls accumulate rows. Returns success, the error message, or an empty
     * string on null input or any exception; rows appended before the exception stay in the list.
     */
    public static String parseItemList(String jsonString, List<TimeItem> listItem){
    	if(jsonString == null){
    		return "";
    	}
    	
    	try {
			JSONObject jsonObject = new JSONObject(jsonString);
			Iterator<String> nodes = jsonObject.keys();
			while(nodes.hasNext()){
				String node = nodes.next();
				if(node.equals(resultKey)){
					// optJSONObject gives null when result is not an object; the keys call then
					// throws and the method returns an empty string.
					JSONObject result = jsonObject.optJSONObject(node);
					Iterator<String> resultNodes = result.keys();
					while(resultNodes.hasNext()){
						String resultNode = resultNodes.next();
						if(resultNode.equals("list")){
							JSONArray listItemArray = result.getJSONArray(resultNode);
							for(int i = 0; i < listItemArray.length(); i++){
								// Every list element must be a JSON object. Anything else fails
								// the cast and ends the whole parse with an empty-string result.
								JSONObject listItemObject = (JSONObject) listItemArray.get(i);
								Iterator<String> listItemNodes = listItemObject.keys();
								TimeItem timeItem = new TimeItem();
								// Setters run only for keys present in the row, so an absent field
								// keeps whatever the new TimeItem already holds.
								while(listItemNodes.hasNext()){
									String listItemNode = listItemNodes.next();
									if(listItemNode.equals("mode")){
										timeItem.setMode(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals(createTimeKey)){
										// date takes the first 10 characters of create_time and
										// create_time the first 16. A value shorter than 16
										// characters throws here and ends the parse with an
										// empty-string result.
										timeItem.setDate(listItemObject.optString(listItemNode).substring(0, 10));
										timeItem.setCreate_time(listItemObject.optString(listItemNode).substring(0, 16));
									}else if(listItemNode.equals("source")){
										JSONObject sourceObject = listItemObject.optJSONObject(listItemNode);
										Iterator<String> sourceItemNodes = sourceObject.keys();
										while(sourceItemNodes.hasNext()){
											String sourceItemNode = sourceItemNodes.next();
											if(sourceItemNode.equals("producer")){
												timeItem.setProducer(sourceObject.optString(sourceItemNode));
											}else if(sourceItemNode.equals("model")){
												timeItem.setModel(sourceObject.optString(sourceItemNode));
											}
										}
									}else if(listItemNode.equals("source_type")){
										timeItem.setSource_type(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("is_success")){
										timeItem.setIs_success(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals(versionIdKey)){
										timeItem.setVersion_id(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("add_count")){
										timeItem.setAdd_count(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("update_count")){
										timeItem.setUpdate_count(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("delete_count")){
										timeItem.setDelete_count(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("server_add_count")){
										timeItem.setServer_add_count(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("server_update_count")){
										timeItem.setServer_update_count(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("server_delete_count")){
										timeItem.setServer_delete_count(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("after_count")){
										timeItem.setAfter_count(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals(deviceIdKey)){
										timeItem.setDevice_id(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals("restoreable")){
										timeItem.setRestoreable(listItemObject.optString(listItemNode));
									}else if(listItemNode.equals(flag)){
										// canDeleted is the inverse of the flag: "1" gives false,
										// and any other value, including "", gives true. A row
										// with no flag key never calls this setter.
										timeItem.setCanDeleted(!TextUtils.equals("1", listItemObject.optString(listItemNode)));
									}
								}
								if(timeItem != null) listItem.add(timeItem);
							}
						}
					}
				}else if(node.equals(errorKey)){
					// failed
					JSONObject error = jsonObject.getJSONObject(node);
					return error.getString("message");
				}
			}
			return success;
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	return "";
    }
    
    /**
     * Fills listGroup and listChild from a detail reply through parseSyncMaps. When only error is
     * present, returns its message. Otherwise returns success, even when result and error are both
     * absent or parsing throws partway, so the lists, not the status, show what was read. Null
     * input gives an empty string.
     */
    public static String parseDetailResponse(Context context, String jsonResult, List<TimeDetailGroup> listGroup, List<List<TimeDetailChild>> listChild) {

        if (jsonResult == null) {
            return "";
        }

		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			// A null from this lookup is taken to mean there is no result block, and the error
			// block is tried instead.
			JSONObject jResult = VCardParser.getJSONObject(resultKey, jsonObject);
			if(jResult != null){
				parseSyncMaps(context, jResult, listGroup, listChild);
			}else{
				jResult = VCardParser.getJSONObject(errorKey, jsonObject);
				if(jResult != null)
				return VCardParser.getJSONString("message", jResult);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
        return success;
    }
    
    /**
     * Builds up to six groups in a fixed order: server add, server update, server delete, client
     * add, client update, client delete. Each child list is added to listChild at the same moment
     * its group goes into listGroup, so index i of both lists belongs together. Empty groups are
     * skipped, so the count varies. Server maps and client_add_map read contacts from server_list;
     * client update and delete maps read from list.
     */
    public static void parseSyncMaps(Context context, JSONObject jResult, List<TimeDetailGroup> listGroup, List<List<TimeDetailChild>> listChild) throws Exception{
    	RawContact rawContact;
    	
    	JSONObject jList = VCardParser.getJSONObject("list", jResult);
		JSONObject jServerList = VCardParser.getJSONObject("server_list", jResult);
    	JSONArray clientAddMap = VCardParser.getJSONArray("client_add_map", jResult);
    	JSONArray serverDeleteMap = VCardParser.getJSONArray("server_delete_map", jResult);
    	JSONObject jServerUpdateMap = VCardParser.getJSONObject("server_update_map", jResult);
    	JSONObject jServerAddMap = VCardParser.getJSONObject("server_add_map", jResult);
    	JSONObject jClientUpdateMap = VCardParser.getJSONObject("client_update_map", jResult);
    	JSONObject jClientDeleteMap = VCardParser.getJSONObject("client_delete_map", jResult);
		
    	if(jServerAddMap != null && jServerAddMap.length() > 0)
    	addMapGroup(context, jServerAddMap, jServerList, listGroup, listChild, "server_add_map");
    	
    	if(jServerUpdateMap != null && jServerUpdateMap.length() > 0)
    	addMapGroup(context, jServerUpdateMap, jServerList, listGroup, listChild, "server_update_map");
    	
    	// serverDeleteMap and clientAddMap are arrays of contact ids rather than keyed objects, so
    	// they are handled inline instead of by addMapGroup.
    	if(serverDeleteMap != null){
    		List<TimeDetailChild> detailChilds = new ArrayList<TimeDetailChild>();
    		for(int i = 0; i < serverDeleteMap.length(); i++){
    			String contactId = serverDeleteMap.getString(i);
    			// getJSONObject throws when the id is missing from server_list. That call sits
    			// outside the per-contact try, so it ends parseSyncMaps, and the groups already
    			// added are all the caller gets.
    			JSONObject jContact = jServerList.getJSONObject(contactId);
    			if(jContact != null){
					// A contact that fails parseJsonContact is skipped and the loop goes on with
					// the next id.
					try{  
	    			rawContact = VCardParser.parseJsonContact(context, jContact);  
					TimeDetailChild detailChild = new TimeDetailChild();
					detailChild.setRawContact(rawContact);
					detailChild.setContact_id(contactId);
					detailChild.setJson_string(jContact.toString());
					detailChilds.add(detailChild);
					}catch(Exception e){  
						e.printStackTrace();
					}             
    			}
    		}
			if(detailChilds.size() > 0){
				listChild.add(detailChilds);
        		TimeDetailGroup detailGroup = new TimeDetailGroup();
				detailGroup.setTimeDetailChilds(detailChilds);
				// Title meaning contacts deleted on the network.
				detailGroup.setTitle("网络删除的联系人");
				listGroup.add(detailGroup);
			}
    	}
    	
    	if(clientAddMap != null){
    		List<TimeDetailChild> detailChilds = new ArrayList<TimeDetailChild>();
    		for(int i = 0; i < clientAddMap.length(); i++){
    			String contactId = clientAddMap.getString(i);
    			// Client-added contacts are also read from server_list, not from list.
    			JSONObject jContact = jServerList.getJSONObject(contactId);
    			if(jContact != null){
					try{  
	    			rawContact = VCardParser.parseJsonContact(context, jContact);  
					TimeDetailChild detailChild = new TimeDetailChild();
					detailChild.setRawContact(rawContact);
					detailChild.setContact_id(contactId);
					detailChild.setJson_string(jContact.toString());
					detailChilds.add(detailChild);
					}catch(Exception e){  
						e.printStackTrace();
					}               
    			}
    		}
			if(detailChilds.size() > 0){
				listChild.add(detailChilds);
        		TimeDetailGroup detailGroup = new TimeDetailGroup();
				detailGroup.setTimeDetailChilds(detailChilds);
				// Title meaning contacts added on the phone.
				detailGroup.setTitle("手机新增的联系人");
				listGroup.add(detailGroup);
			}
    	}
    	
    	// Client update and delete maps resolve against list rather than server_list.
    	if(jClientUpdateMap != null && jClientUpdateMap.length() > 0)
    	addMapGroup(context, jClientUpdateMap, jList, listGroup, listChild, "client_update_map");
    	
    	if(jClientDeleteMap != null && jClientDeleteMap.length() > 0)
    	addMapGroup(context, jClientDeleteMap, jList, listGroup, listChild, "client_delete_map");
    }
    
    /**
     * Turns one keyed object into a titled group, looking up each entry's contact in
     * eachServerList. names() returns null for an empty object; parseSyncMaps only calls this with
     * a non-empty map.
     */
    private static void addMapGroup(Context context, JSONObject eachMap, JSONObject eachServerList, List<TimeDetailGroup> listGroup, List<List<TimeDetailChild>> listChild, String mapType) throws Exception{
    	RawContact rawContact;
    	
    	List<TimeDetailChild> detailChilds = new ArrayList<TimeDetailChild>();
    	JSONArray keys = eachMap.names();
    	
    	// A key absent from eachServerList makes getJSONObject throw outside the inner try, which
    	// ends this method and the caller's parsing.
    	for(int i = 0; i < keys.length(); i++){
			String value, key, contactId;
			JSONObject jContact;
			// server maps are keyed the other way round than client maps
			if(mapType.equals("server_update_map") || mapType.equals("server_add_map")){
    			// Example: server_add_map {"s1":"42"} gives value "s1", key "42", and the contact
    			// from eachServerList["s1"]. client_update_map {"42":"s1"} gives key "42", value
    			// "s1", and the contact from eachServerList["42"].
    			value = keys.getString(i);
				key = VCardParser.getJSONString(value, eachMap);
				jContact = eachServerList.getJSONObject(value);
			}else{
				key = keys.getString(i);
				value = VCardParser.getJSONString(key, eachMap);
				jContact = eachServerList.getJSONObject(key);
			}
			// In both layouts the child's contact_id is taken from the value side.
			contactId = value;
			if(jContact != null){
				try{  
    			rawContact = VCardParser.parseJsonContact(context, jContact);  
    			// key becomes the RawContact's numeric contact id, so "42" becomes 42L. A key that
    			// is not a base-10 long throws NumberFormatException inside the try, and only that
    			// contact is skipped.
    			if(key != null)
    			rawContact.setContactId(Long.parseLong(key));
				
				TimeDetailChild detailChild = new TimeDetailChild();
				detailChild.setRawContact(rawContact);
				detailChild.setContact_id(contactId);
				detailChild.setJson_string(jContact.toString());
				detailChilds.add(detailChild);
				}catch(Exception e){  
					e.printStackTrace();
				}               
			}
    	}
		
		if(detailChilds.size() > 0){
			listChild.add(detailChilds);
    		TimeDetailGroup detailGroup = new TimeDetailGroup();
			detailGroup.setTimeDetailChilds(detailChilds);
			// Titles are set only for the four map types that parseSyncMaps passes; any other
			// mapType would leave the group untitled.
			if("server_update_map".equals(mapType)){
				detailGroup.setTitle("网络修改的联系人");
			}else if("server_add_map".equals(mapType)){
				detailGroup.setTitle("网络新增的联系人");
			}else if("client_update_map".equals(mapType)){
				detailGroup.setTitle("手机修改的联系人");
			}else if("client_delete_map".equals(mapType)){
				detailGroup.setTitle("手机删除的联系人");
			}
			listGroup.add(detailGroup);
		}
    }
    
    /**
     * Appends one TimeDetailChild per contact_list entry, storing op_type, create_time and
     * last_modified_time next to the parsed RawContact. There is no per-contact try, so one
     * failing contact stops the loop and the method still returns success with the earlier
     * children kept. A reply with only error returns its message.
     */
    public static String parseContactPull(Context context, String jsonResult, List<TimeDetailChild> listChild) {
        if (jsonResult == null) {
            return "";
        }

		try {
			JSONObject jsonObject = new JSONObject(jsonResult);
			JSONObject jResult = VCardParser.getJSONObject(resultKey, jsonObject);
			if(jResult != null){
				JSONArray contactList = VCardParser.getJSONArray("contact_list", jResult);
		    	if(contactList != null){
		    		for(int i = 0; i < contactList.length(); i++){
		    			JSONObject contact = contactList.getJSONObject(i);
		    			RawContact rawContact = VCardParser.parseJsonContact(context, contact);
		    			TimeDetailChild detailChild = new TimeDetailChild();
		    			detailChild.setRawContact(rawContact);
		    			detailChild.setOp_type(VCardParser.getJSONString("op_type", contact));
		    			detailChild.setCreate_time(VCardParser.getJSONString("create_time", contact));
		    			detailChild.setLast_modified_time(VCardParser.getJSONString("last_modified_time", contact));
		    			listChild.add(detailChild);
		    		}
		    	}
				
			}else{
				jResult = VCardParser.getJSONObject(errorKey, jsonObject);
				if(jResult != null)
				return VCardParser.getJSONString("message", jResult);
			}
		
		} catch (JSONException e) {
			e.printStackTrace();
		} catch(Exception e){
			e.printStackTrace();
		}
		
        return success;
    }
    
    /**
     * Same envelope as the other builders, with device_id as its only field beyond the common
     * ones.
     */
    public static String buildFlagGetRequest(String session, String from, String deviceId, String version){
    	JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, flagGetMethod);

            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(deviceIdKey, deviceId);
            jsonObjectParams.put(versionKey, version);
            
            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
    }
    
    /**
     * flagString is sent under the key flag; a null flagString drops that key.
     */
    public static String buildFlagSetRequest(String session, String from, String deviceId, String version, String flagString){
    	JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, flagSetMethod);

            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(versionKey, version);
            jsonObjectParams.put(deviceIdKey, deviceId);
            jsonObjectParams.put(flag, flagString);
            
            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
    }
    
    /**
     * Same params as buildFlagGetRequest; only the method name differs.
     */
    public static String buildIsOldRequest(String session, String from, String deviceId, String version){
    	JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, isOldMethod);

            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(versionKey, version);
            jsonObjectParams.put(deviceIdKey, deviceId);
            
            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
    }
    
    /**
     * versionIdArray must not be null: the for-each would throw NullPointerException, which the
     * JSONException handler does not catch. An empty array sends version_ids as [], and ids keep
     * the array's order.
     */
    public static String buildDeleteRequest(String session, String from, String deviceId, String version, String[] versionIdArray){
    	JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, deleteMethod);

            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(deviceIdKey, deviceId);
            jsonObjectParams.put(versionKey, version);
            JSONArray versionIdsArray = new JSONArray();
            for(String versionId : versionIdArray) versionIdsArray.put(versionId);
            jsonObjectParams.put(versionIds, versionIdsArray);
            
            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
    }
    
    /**
     * Same params as buildFlagGetRequest, sent under cleanMethod.
     */
    public static String buildCleanRequest(String session, String from, String deviceId, String version){
    	JSONObject jsonObjectParams;
        String jsonParams = null;

        JSONObject jsonObject = new JSONObject();
        jsonObjectParams = new JSONObject();

        try {
            jsonObject.put(idKey, ApplicationUtils.generateRandomString(4));
            jsonObject.put(jsonRpcKey, jsonRpcVersion);
            jsonObject.put(methodKey, cleanMethod);

            jsonObjectParams.put(sessionKey, session);
            jsonObjectParams.put(clientIdKey, clientIdValue);
            jsonObjectParams.put(deviceIdKey, deviceId);
            jsonObjectParams.put(fromKey, from);
            jsonObjectParams.put(versionKey, version);
            
            jsonObject.put(paramsKey, jsonObjectParams);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        jsonParams = jsonObject.toString();

        return jsonParams;
    }
    
    /**
     * Maps the mode code to a label by exact, case-sensitive match. An unknown or null mode keeps
     * the default label meaning unknown mode. is_success "0" overrides any label, so a failed row
     * always shows the failure text.
     */
    public static String getModeText(TimeItem item){
		String modeText = "未知模式";
		// Five codes, including di on the next line, share the same smart-sync label.
		if("m".equals(item.getMode()) || "d".equals(item.getMode()) || "dii".equals(item.getMode()) || "dio".equals(item.getMode())) modeText = "智能同步";
		else if("di".equals(item.getMode())) modeText = "智能同步";
		else if("b".equals(item.getMode())) modeText = "还原数据";
		else if("i".equals(item.getMode())) modeText = "覆盖上传";
		else if("id".equals(item.getMode())) modeText = "合并上传";
		else if("o".equals(item.getMode()) || "or".equals(item.getMode())) modeText = "覆盖下载";
		else if("od".equals(item.getMode())) modeText = "合并下载";
		else if("wb".equals(item.getMode())) modeText = "网页备份";
		else if("mp".equals(item.getMode())) modeText = "号簿管家升级备份";
		else if("mm".equals(item.getMode())) modeText = "和通讯录升级备份";
		if("0".equals(item.getIs_success())) modeText = "同步失败";
		return modeText;
	}
    
    /**
     * Picks one of four forms: no change when all six counts are "0", phone only, cloud only, or
     * both on two lines. Each count helper ends its piece with a full-width comma, and the last
     * comma is trimmed off.
     */
    public static String buildChangeSummary(TimeItem item){
		final String add_count = item.getAdd_count();
		final String update_count = item.getUpdate_count();
		final String delete_count = item.getDelete_count();
		
		final String server_add_count = item.getServer_add_count();
		final String server_update_count = item.getServer_update_count();
		final String server_delete_count = item.getServer_delete_count();
		
		StringBuffer changeBuffer = new StringBuffer();
		// Only the literal "0" counts as no change for a side, so a side with null or empty counts
		// is never treated as unchanged.
		if(isNoChange(add_count, update_count, delete_count) && isNoChange(server_add_count, server_update_count, server_delete_count))
			changeBuffer.append("无变化");
		else if(isNoChange(server_add_count, server_update_count, server_delete_count))
			changeBuffer.append("手机").append(addedText(add_count)).append(modifiedText(update_count)).append(deletedText(delete_count));
		else if(isNoChange(add_count, update_count, delete_count))
			changeBuffer.append("云端").append(addedText(server_add_count)).append(modifiedText(server_update_count)).append(deletedText(server_delete_count));
		else{
			changeBuffer.append("手机").append(addedText(add_count)).append(modifiedText(update_count)).append(deletedText(delete_count));
			// Drops the phone line's trailing comma before the newline; the cloud line's comma is
			// dropped below.
			changeBuffer.delete(changeBuffer.length()-1, changeBuffer.length());
			changeBuffer.append("\n");
			changeBuffer.append("云端").append(addedText(server_add_count)).append(modifiedText(server_update_count)).append(deletedText(server_delete_count));
		}
		// Example: phone add "2", update "0", delete "1", with all server counts "0", takes the
		// phone-only form and builds 手机增加2人，删除1人，; this delete then removes the final comma.
		if(!changeBuffer.toString().equals("无变化"))
		changeBuffer.delete(changeBuffer.length()-1, changeBuffer.length());
		return changeBuffer.toString();
	}
	
	/**
	 * Null, empty or "0" gives nothing. Otherwise the count string goes in as given, so "3" gives
	 * 增加3人，.
	 */
	public static String addedText(final String addCount) {
		return TextUtils.isEmpty(addCount) || "0".equals(addCount) ? "" : "增加" + addCount + "人，";
	}

	public static String modifiedText(final String updateCount) {
		return TextUtils.isEmpty(updateCount) || "0".equals(updateCount) ? "" : "修改" + updateCount + "人，";
	}

	public static String deletedText(final String deleteCount) {
		return TextUtils.isEmpty(deleteCount) || "0".equals(deleteCount) ? "" : "删除" + deleteCount + "人，";
	}

	/**
	 * Only the exact string "0" counts as zero, so null, "" or "00" make this false.
	 */
	public static boolean isNoChange(final String addCount, final String updateCount, final String deleteCount) {
		return "0".equals(addCount) && "0".equals(updateCount) && "0".equals(deleteCount);
	}
	
}
