// Stand-in for the search SDK's PoiSearch: keyword/category/city search over stub-places.tsv.
package com.amap.api.search.poisearch;

import android.content.Context;

import com.amap.api.search.core.AMapException;

public class PoiSearch {
	public static class Query {
		private final String keyword, category, city;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword == null ? "" : keyword.trim();
			this.category = category == null ? "" : category.trim();
			this.city = city == null ? "" : city.trim();
		}

		public String getContent() {
			return keyword;
		}

		public String getCategory() {
			return category;
		}

		public String getCity() {
			return city;
		}
	}

	private final Context context;
	private final Query query;
	private int pageSize = 10;

	public PoiSearch(Context context, Query query) {
		this.context = context;
		this.query = query;
	}

	public void setPageSize(int size) {
		pageSize = size;
	}

	public PoiPagedResult searchPOI() throws AMapException {
		if (query.getContent().length() == 0 && query.getCategory().length() == 0)
			throw new AMapException("无效的参数 - 关键字和类别都为空");
		return new PoiPagedResult(context, query, pageSize);
	}
}
