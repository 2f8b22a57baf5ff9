/*
 * Parses the reply of the picture-upload command into a TRet_Auth_User_Picture_Upload: a total and
 * a list of Pictures records, each with a Thumb. Both overloads install the result in aResult.p,
 * run the base parse, and return its code on failure and 1 otherwise. The JSON path handles "item"
 * either as one object or as an array. The XML path visits every child of "pictures". Only the XML
 * path reads byte counts, so on the JSON path f_bytes on records and thumbs keep their defaults.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Auth_User_Picture_Upload;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Auth_User_Picture_Upload_V20 extends def_Abstract_Base_V20 {
	public def_Auth_User_Picture_Upload_V20() {
		mRequestPath = "/ws/auth/user-picture/upload/";
	}

	@Override
	public int OnParse(JSONObject aJSON, _Ptr aResult) {
		TRet_Auth_User_Picture_Upload res = new TRet_Auth_User_Picture_Upload();
		aResult.p = res;
		int ret = super.OnParse(aJSON, aResult);
		if (!TErrCode.IsFail(ret)) {
			JSONObject js;
			// "item" is a single object for one picture and an array for several
			try {
				// total is set first, so it survives a later JSONException that moves parsing to
				// the array branch. A missing total jumps there straight away.
				res.f_total = aJSON.getInt("total");
				// When "item" is an array, getJSONObject throws, and the catch re-reads the same
				// key as a JSONArray.
				js = aJSON.getJSONObject("pictures").getJSONObject("item");

				TRet_Auth_User_Picture_Upload.Pictures records = new TRet_Auth_User_Picture_Upload.Pictures();

				records.f_id = js.getString("id");
				records.f_name = js.getString("name");
				records.f_lastupdate = js.getString("lastupdate");
				records.f_type = js.getString("type");
				records.f_url = js.getString("url");

				TRet_Auth_User_Picture_Upload.Thumb thumb = new TRet_Auth_User_Picture_Upload.Thumb();
				// Thumbnail url and size come from the nested thumb.item object. If either is
				// missing, the record is never added.
				thumb.f_url = js.getJSONObject("thumb").getJSONObject("item").getString("url");
				thumb.f_size = js.getJSONObject("thumb").getJSONObject("item").getString("size");
				records.f_thumb = thumb;
				res.pictures.add(records);

			} catch (JSONException e) {
				// Errors inside the loop are swallowed. With three items where the second lacks
				// "url", only the first is kept, and 1 is still returned.
				try {
					JSONArray items = aJSON.getJSONObject("pictures").getJSONArray("item");
					for (int i = 0; i < items.length(); ++i) {
						js = items.getJSONObject(i);
						TRet_Auth_User_Picture_Upload.Pictures records = new TRet_Auth_User_Picture_Upload.Pictures();
						records.f_id = js.getString("id");
						records.f_name = js.getString("name");
						records.f_lastupdate = js.getString("lastupdate");
						records.f_type = js.getString("type");
						records.f_url = js.getString("url");
						TRet_Auth_User_Picture_Upload.Thumb thumb = new TRet_Auth_User_Picture_Upload.Thumb();
						thumb.f_url = js.getJSONObject("thumb").getJSONObject("item").getString("url");
						thumb.f_size = js.getJSONObject("thumb").getJSONObject("item").getString("size");
						records.f_thumb = thumb;
						res.pictures.add(records);
					}
				} catch (Exception ex2) {
				}
			}
		} else {
			return ret;
		}
		// The non-failing base code is reported as 1 even when no picture could be read.
		return 1;
	}

	@Override
	public int OnParse(Document aXMLDoc, _Ptr aResult) {
		TRet_Auth_User_Picture_Upload res = new TRet_Auth_User_Picture_Upload();
		aResult.p = res;

		int ret = super.OnParse(aXMLDoc, aResult);
		if (!TErrCode.IsFail(ret)) {
			Element data = aXMLDoc.getDocumentElement();
			res.f_total = XmlHelper.getTextContent(data, "total", 0);
			// Each child node of "pictures", taken in order, becomes one record, and the loop ends
			// when getNextSibling returns null.
			Node pictureNode = XmlHelper.getFirstNode(data, "pictures").getFirstChild();

			while (pictureNode != null) {
				TRet_Auth_User_Picture_Upload.Pictures records = new TRet_Auth_User_Picture_Upload.Pictures();
				records.f_id = XmlHelper.getTextContent(pictureNode, "id");
				records.f_name = XmlHelper.getTextContent(pictureNode, "name");
				records.f_lastupdate = XmlHelper.getTextContent(pictureNode, "lastupdate");
				records.f_type = XmlHelper.getTextContent(pictureNode, "type");
				records.f_url = XmlHelper.getTextContent(pictureNode, "url");
				records.f_bytes = XmlHelper.getTextContent(pictureNode, "bytes", 0);
				TRet_Auth_User_Picture_Upload.Thumb thumb = new TRet_Auth_User_Picture_Upload.Thumb();
				thumb.f_url = XmlHelper.getTextContent(pictureNode, "thumb/item/url");
				thumb.f_size = XmlHelper.getTextContent(pictureNode, "thumb/item/size");
				// Unlike the JSON path, byte counts for both the picture and its thumbnail are
				// read here.
				thumb.f_bytes = XmlHelper.getTextContent(pictureNode, "thumb/item/bytes", 0);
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
