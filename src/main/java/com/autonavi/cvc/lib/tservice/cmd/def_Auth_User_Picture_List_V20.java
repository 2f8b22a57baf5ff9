/*
 * Parses the reply of the picture-list command into a TRet_Auth_User_Picture_List: a total count
 * plus one TRet_Auth_User_Picture_Upload.Pictures record, with its Thumb, per picture. Both
 * overloads first install the result in aResult.p and run the base parse, returning its code on
 * failure and 1 otherwise. The JSON path tries the one-picture shape, where "item" is an object,
 * and falls back to the array shape. The XML path walks the children of the "pictures" element.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_User_Picture_List;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_User_Picture_Upload;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Auth_User_Picture_List_V20 extends def_Abstract_Base_V20 {
	public def_Auth_User_Picture_List_V20() {
		mRequestPath = "/ws/auth/user-picture/list/";
	}

	@Override
	public int OnParse(JSONObject aJSON, _Ptr aResult) {
		TRet_Auth_User_Picture_List res = new TRet_Auth_User_Picture_List();
		aResult.p = res;

		int ret = super.OnParse(aJSON, aResult);
		if (!TErrCode.IsFail(ret)) {
			JSONObject js = null;
			// "item" is a single object for one picture and an array for several
			try {
				// total is read before "item", so it is kept when the object read throws and the
				// array branch takes over. If "total" itself is missing, the jump to the array
				// branch happens at once and f_total keeps its default.
				res.f_total = aJSON.getInt("total");
				// getJSONObject throws a JSONException when "item" is an array, which is what
				// sends a multi-picture reply to the catch below.
				js = aJSON.getJSONObject("pictures").getJSONObject("item");
				TRet_Auth_User_Picture_Upload.Pictures records = new TRet_Auth_User_Picture_Upload.Pictures();

				records.f_id = js.getString("id");
				records.f_name = js.getString("name");
				records.f_lastupdate = js.getString("lastupdate");
				records.f_type = js.getString("type");
				records.f_url = js.getString("url");
				records.f_bytes = js.getInt("bytes");
				TRet_Auth_User_Picture_Upload.Thumb thumb = new TRet_Auth_User_Picture_Upload.Thumb();
				// The thumbnail sits one level deeper, under thumb.item. A missing key anywhere in
				// this record throws before res.pictures.add, so no partial record is added, and
				// the array retry below then fails too, leaving the list empty.
				thumb.f_url = js.getJSONObject("thumb").getJSONObject("item")
						.getString("url");
				thumb.f_bytes = js.getJSONObject("thumb").getJSONObject("item")
						.getInt("bytes");
				thumb.f_size = js.getJSONObject("thumb").getJSONObject("item")
						.getString("size");
				records.f_thumb = thumb;
				res.pictures.add(records);
			} catch (JSONException e) {
				try {
					// A failure here is swallowed. Records already added stay, later ones are
					// dropped, and the method still returns 1. For example, if the third of five
					// items lacks "bytes", the list ends with two entries.
					JSONArray items = aJSON.getJSONObject("pictures")
							.getJSONArray("item");

					for (int i = 0; i < items.length(); ++i) {
						js = items.getJSONObject(i);
						TRet_Auth_User_Picture_Upload.Pictures records = new TRet_Auth_User_Picture_Upload.Pictures();

						records.f_id = js.getString("id");
						records.f_name = js.getString("name");
						records.f_lastupdate = js.getString("lastupdate");
						records.f_type = js.getString("type");
						records.f_url = js.getString("url");
						records.f_bytes = js.getInt("bytes");
						TRet_Auth_User_Picture_Upload.Thumb thumb = new TRet_Auth_User_Picture_Upload.Thumb();
						thumb.f_url = js.getJSONObject("thumb")
								.getJSONObject("item").getString("url");
						thumb.f_bytes = js.getJSONObject("thumb")
								.getJSONObject("item").getInt("bytes");
						thumb.f_size = js.getJSONObject("thumb")
								.getJSONObject("item").getString("size");
						records.f_thumb = thumb;
						res.pictures.add(records);
					}

				} catch (Exception ex2) {
				}
			}
		} else {
			return ret;
		}
		// Reached whenever the base parse did not fail, however much the JSON branches managed to
		// read.
		return 1;
	}

	@Override
	public int OnParse(Document aXMLDoc, _Ptr aResult) {
		TRet_Auth_User_Picture_List res = new TRet_Auth_User_Picture_List();
		aResult.p = res;

		int ret = super.OnParse(aXMLDoc, aResult);
		if (!TErrCode.IsFail(ret)) {
			Element data = aXMLDoc.getDocumentElement();
			res.f_total = XmlHelper.getTextContent(data, "total", 0);
			// Every child node of "pictures" is taken as one picture, in document order, by
			// following getFirstChild and then getNextSibling.
			Node pictureNode = XmlHelper.getFirstNode(data, "pictures")
					.getFirstChild();
			while (pictureNode != null) {
				TRet_Auth_User_Picture_Upload.Pictures records = new TRet_Auth_User_Picture_Upload.Pictures();
				records.f_id = XmlHelper.getTextContent(pictureNode, "id");
				records.f_name = XmlHelper.getTextContent(pictureNode, "name");
				records.f_lastupdate = XmlHelper.getTextContent(pictureNode,
						"lastupdate");
				records.f_type = XmlHelper.getTextContent(pictureNode, "type");
				records.f_url = XmlHelper.getTextContent(pictureNode, "url");
				records.f_bytes = XmlHelper.getTextContent(pictureNode,
						"bytes", 0);
				TRet_Auth_User_Picture_Upload.Thumb thumb = new TRet_Auth_User_Picture_Upload.Thumb();
				// Slash-separated paths reach the nested thumb/item element relative to the
				// current picture node.
				thumb.f_url = XmlHelper.getTextContent(pictureNode,
						"thumb/item/url");
				thumb.f_bytes = XmlHelper.getTextContent(pictureNode,
						"thumb/item/bytes", 0);
				thumb.f_size = XmlHelper.getTextContent(pictureNode,
						"thumb/item/size");
				records.f_thumb = thumb;
				res.pictures.add(records);
				pictureNode = pictureNode.getNextSibling();

			}
		} else {
			return ret;
		}
		return 1;
	}
}
