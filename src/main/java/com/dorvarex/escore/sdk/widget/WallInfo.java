/*
 * A plain data holder for one ad offer; WallAdapter reads generalInfo and state, and clone returns
 * a shallow copy.
 */
package com.dorvarex.escore.sdk.widget;

public class WallInfo implements Cloneable {

	public int id;
	public int ownerId;
	public int resourceSize;
	public String title;
	public String resourceUrl;
	public String fileName;
	public String packageName;
	public String catagory;
	public int page_type;
	public int interval;
	public String adimage_url;
	public int adimage_width;
	public int adimage_height;
	public String ad_url;
	public int ad_type;
	public int isDownload;
	public int delay_time;
	public String score_msg;
	public GeneralInfo generalInfo;

	/** 3: 已安装; 其他值来自下载任务 */
	public int state;
	/** 1: banner */
	public int bannerTag;

	@Override
	public Object clone() {
		try {
			// Object.clone copies fields one by one, so the copy shares the same GeneralInfo and
			// strings.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Unreachable in practice, because the class implements Cloneable.
			throw new AssertionError(e);
		}
	}
}
