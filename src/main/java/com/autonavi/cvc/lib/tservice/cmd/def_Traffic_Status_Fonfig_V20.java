/*
 * Parses the reply to /ws/traffic/status/config/ into a TRet_Traffic_Status_Fonfig. It holds an
 * int f_fcdconfig, a f_public list of cities with adcode and name, and a f_hostlist of cities.
 * Each hostlist city carries an adcode plus nested hotroads (id, name, lcs) and business (id,
 * name, lcs, level, roadcount, roadnames) lists. The result goes into result.p before the base
 * parse, and the sections are read only when that parse does not fail. In JSON each section has
 * its own try, so one missing section leaves its list empty without stopping the others.
 */
package com.autonavi.cvc.lib.tservice.cmd;

import com.autonavi.cvc.lib.tservice.TErrCode;
import com.autonavi.cvc.lib.tservice.XmlHelper;
import com.autonavi.cvc.lib.tservice.type.TRet_Traffic_Status_Fonfig;
import com.autonavi.cvc.lib.utility._Ptr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class def_Traffic_Status_Fonfig_V20 extends def_Abstract_Base_V20
{
	public def_Traffic_Status_Fonfig_V20()
	{
		mRequestPath = "/ws/traffic/status/config/";
	}
	
	@Override
	public int OnParse(JSONObject json, _Ptr result)
	{
		TRet_Traffic_Status_Fonfig ret = new TRet_Traffic_Status_Fonfig();
		result.p = ret;
		
		int errcode = super.OnParse(json, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			{
				/* get params and list nodes */

				try
				{
					// fcdconfig and the public list share one try that catches every Exception. If
					// fcdconfig is missing or not an int, the public cities are not read at all. A
					// city missing adcode or name stops the loop, and the cities added before it
					// are kept.
					ret.f_fcdconfig = json.getInt("fcdconfig");

					JSONArray item = null;
					
					// public.city.item is read only as an array; unlike hostlist.city there is no
					// single-object fallback, so a lone object leaves f_public empty.
					item = json.getJSONObject("public").getJSONObject("city").getJSONArray("item");
					for (int i = 0; i < item.length(); i++)
					{
						JSONObject public_item = item.getJSONObject(i);
						TRet_Traffic_Status_Fonfig.f_Public r_item = new TRet_Traffic_Status_Fonfig.f_Public();
						r_item.f_adcode = public_item.getString("adcode");
						r_item.f_name = public_item.getString("name");
						ret.f_public.add(r_item);
					}
				}
				catch (Exception e) {}
			}
			{
				/* get list nodes */
				
				try
				{
					JSONArray item = null;
					
					// hostlist.city as an array: each element yields one hostlist entry, filled
					// with its nested lists before it is appended.
					item = json.getJSONObject("hostlist").getJSONArray("city");
					for (int i = 0; i < item.length(); i++)
					{
						JSONObject hostlist_item = item.getJSONObject(i);
						TRet_Traffic_Status_Fonfig.hostlist r_item = new TRet_Traffic_Status_Fonfig.hostlist();
						// A city without adcode throws out of the whole loop into the
						// single-object fallback below. That fallback then fails on the array and
						// prints the trace, and the cities added earlier remain.
						r_item.f_adcode = hostlist_item.getString("adcode");
					
						{
							/* get list nodes */
							try {
								JSONArray item1 = null;
								
								// item.getJSONObject(i) is the same object as hostlist_item. A
								// missing hotroads section, or a road missing a key, is caught
								// here, so the city is still added with the roads read so far.
								item1 = item.getJSONObject(i).getJSONObject("hotroads").getJSONArray("item");
								for (int k = 0; k < item1.length(); k++)
								{
									JSONObject hotroads_item = item1.getJSONObject(k);
									TRet_Traffic_Status_Fonfig.HotroadsItem r_item1 = new TRet_Traffic_Status_Fonfig.HotroadsItem();
									r_item1.f_id = hotroads_item.getString("id");
									r_item1.f_name = hotroads_item.getString("name");
									r_item1.f_lcs = hotroads_item.getString("lcs");
									r_item.f_hotroads.add(r_item1); 
								}
							}
							catch (JSONException e) {}
						}
						{
							/* get list nodes */

							try {
								JSONArray item1 = null;
								// Read independently of hotroads, so an error in one nested list
								// does not empty the other.
								item1 = item.getJSONObject(i).getJSONObject("business").getJSONArray("item");
								for (int k = 0; k< item1.length(); k++)
								{
									JSONObject business_item = item1.getJSONObject(k);
									TRet_Traffic_Status_Fonfig.BusinessItem r_item1 = new TRet_Traffic_Status_Fonfig.BusinessItem();
									r_item1.f_id = business_item.getString("id");
									r_item1.f_name = business_item.getString("name");
									r_item1.f_lcs = business_item.getString("lcs");
									r_item1.f_level = business_item.getString("level");
									r_item1.f_roadcount = business_item.getString("roadcount");
									r_item1.f_roadnames = business_item.getString("roadnames");
									r_item.f_business.add(r_item1);
								}
							}
							catch (JSONException e) {}
						}
						// Appended only after both nested lists have been filled.
						ret.f_hostlist.add(r_item);
					}				
				}
				catch (JSONException e)
				{
					/* "city" may be a single object instead of an array */
					try
					{
						JSONObject hostlist = null;
						hostlist = json.getJSONObject("hostlist");
						// Reached when getJSONArray("city") threw, e.g. city is a single object
						// such as {"adcode": ...} rather than a list. The same per-city reading is
						// repeated for that object, giving one entry. If hostlist itself is
						// missing, the previous line throws and only the trace is printed.
						JSONObject item = hostlist.getJSONObject("city");
						{
							JSONObject hostlist_item = item;
							TRet_Traffic_Status_Fonfig.hostlist r_item = new TRet_Traffic_Status_Fonfig.hostlist();
							r_item.f_adcode = hostlist_item.getString("adcode");
						
							{
								/* get list nodes */
								try {
									JSONArray item1 = null;
									
									// Reads from hostlist_item directly, since there is no array
									// index in the single-object case.
									item1 = hostlist_item.getJSONObject("hotroads").getJSONArray("item");
									for (int k = 0; k < item1.length(); k++)
									{
										JSONObject hotroads_item = item1.getJSONObject(k);
										TRet_Traffic_Status_Fonfig.HotroadsItem r_item1 = new TRet_Traffic_Status_Fonfig.HotroadsItem();
										r_item1.f_id = hotroads_item.getString("id");
										r_item1.f_name = hotroads_item.getString("name");
										r_item1.f_lcs = hotroads_item.getString("lcs");
										r_item.f_hotroads.add(r_item1); 
									}
								}
								catch (JSONException e1) {}
							}
							{
								/* get list nodes */

								try {
									JSONArray item1 = null;
									item1 = hostlist_item.getJSONObject("business").getJSONArray("item");
									for (int k = 0; k< item1.length(); k++)
									{
										JSONObject business_item = item1.getJSONObject(k);
										TRet_Traffic_Status_Fonfig.BusinessItem r_item1 = new TRet_Traffic_Status_Fonfig.BusinessItem();
										r_item1.f_id = business_item.getString("id");
										r_item1.f_name = business_item.getString("name");
										r_item1.f_lcs = business_item.getString("lcs");
										r_item1.f_level = business_item.getString("level");
										r_item1.f_roadcount = business_item.getString("roadcount");
										r_item1.f_roadnames = business_item.getString("roadnames");
										r_item.f_business.add(r_item1);
									}
								}
								catch (JSONException e1) {}
							}
							// The single city is added even when both of its nested lists failed
							// to parse.
							ret.f_hostlist.add(r_item);
						}				
					} catch (JSONException e1 ) {
						e1.printStackTrace();
					}
					
				}
			}
			// Returned once the base parse succeeded, whether or not any section yielded entries.
			errcode = 1;

		}
		return errcode;
	}
	
	@Override
	public int OnParse(Document xml, _Ptr result)
	{
		TRet_Traffic_Status_Fonfig ret = new TRet_Traffic_Status_Fonfig();
		result.p = ret;
		
		int errcode = super.OnParse(xml, result);
		boolean has_error = TErrCode.IsFail(errcode);
		if (has_error == false)
		{
			/* choose part of xml */
			Element root = xml.getDocumentElement();
			{
				/* get params */
				ret.f_fcdconfig = XmlHelper.getTextContent(root, "fcdconfig", 0);
			}
			{
				/* get list nodes */
				XmlHelper.fillObjects(
						/* node set with value */XmlHelper.getFirstNode(root, "public/city"),
						/* fill data to here */ret.f_public,
						/* describe data store as */TRet_Traffic_Status_Fonfig.f_Public.class);
			}
			{
				/* get list nodes */
				Node node_q_hostlist = XmlHelper.getFirstNode(root, "hostlist");
				// f_fcdconfig and f_public are already filled at this point. A missing hostlist
				// still makes the method return 10011 with those values left in result.p.
				if (node_q_hostlist != null)
				{
					// Every child of hostlist, reached through getFirstChild and then
					// XmlHelper.getNextSibling, is read as one city entry.
					for (Node item = node_q_hostlist.getFirstChild(); item != null; item = XmlHelper.getNextSibling(item))
					{
						// When a city has no hotroads or business child, the null node is passed
						// to fillObjects unchanged.
						Node node_q_hotroads = XmlHelper.getFirstNode(item, "hotroads");
						Node node_q_business = XmlHelper.getFirstNode(item, "business");
						TRet_Traffic_Status_Fonfig.hostlist r_item = new TRet_Traffic_Status_Fonfig.hostlist();
						/* get params */
						r_item.f_adcode = XmlHelper.getTextContent(item, "adcode");
						{
							/* get list nodes */
							XmlHelper.fillObjects(
									/* node set with value */node_q_hotroads,
									/* fill data to here */r_item.f_hotroads,
									/* describe data store as */TRet_Traffic_Status_Fonfig.HotroadsItem.class);
						}
						{
							/* get list nodes */
							XmlHelper.fillObjects(
									/* node set with value */node_q_business,
									/* fill data to here */r_item.f_business,
									/* describe data store as */TRet_Traffic_Status_Fonfig.BusinessItem.class);
						}
						// Each city is appended after its adcode and both nested lists are filled.
						ret.f_hostlist.add(r_item);
					}
					// 1 is returned only on the path where hostlist exists.
					errcode = 1;
				}
				else
				{
					errcode = 10011;
				}
			}
		}
		return errcode;
	}
}
