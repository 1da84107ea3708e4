/*
 * Data holder for an article shown in lists: ids, text, images, counters, author and dates, set
 * field by field and read back through getters. Two getters turn the click and comment counts into
 * short display strings.
 */
package com.norvinor.sdk.model;

import java.text.DecimalFormat;

/**
 * 文章实体
 */
public class ArticleEntity {
	/**
	 * 文章自身Id
	 */
	private int articleId = 0;

	/**
	 * 文章分类Id
	 */
	private int type = 0;
	
	/**
	 * 游戏Id
	 */
	private String GameIds = "";
	
	/**
	 * 标题
	 */
	private String title = "";
	
	/**
	 * 封面
	 */
	private String cover = "";
	
	/**
	 * 点击数
	 */
	private int clicks = 0;
	
	/**
	 * 评论数
	 */
	private int comments = 0;
	
	/**
	 * 状态
	 */
	private int status = 0;
	
	/**
	 * 文章内容
	 */
	private String content = "";
	
	/**
	 * 图标
	 */
	private String icon = "";
	
	/**
	 * 发表日期
	 */
	private String postDate = "";
	/**
	 *
	 * 用户
	 */
	private String nickname  = "";
	/**
	 * 头像
	 */
	private String avatar  = "";
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	
	/**
	 * 用户id
	 */
	private String userId = "";
	/**
	 *状态
	 */
	private int articleStatus;



	public void setArticleId(int articleId) {
		this.articleId = articleId;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setGameIds(String gameIds) {
		GameIds = gameIds;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public void setClicks(int clicks) {
		this.clicks = clicks;
	}

	public void setComments(int comments) {
		this.comments = comments;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * Slashes are turned into dashes when the date is stored, so getPostDate returns the dash
	 * form; a null argument throws.
	 */
	public void setPostDate(String dateTime) {
		this.postDate = dateTime.replace("/", "-");
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setArticleStatus(int articleStatus) {
		this.articleStatus = articleStatus;
	}

	/**
	 * 获取文章Id
	 * @return
	 */
	public int getArticleId() {
		return articleId;
	}
	
	/**
	 * 获取文章分类Id
	 * @return
	 */
	public int getType() {
		return type;
	}
	
	/**
	 * 获取游戏ID
	 * @return
	 */
	public String getGameIds() {
		return GameIds;
	}
	
	/**
	 * 获取标题
	 * @return
	 */
	public String getTitle() {
		return title;
	}
	
	/**
	 * 获取封面
	 * @return
	 */
	public String getCover() {
		return cover;
	}
	
	/**
	 * 获取点击数
	 * @return
	 */
	public int getClicks() {
		return clicks;
	}
	
	/**
	 * 获取评论数
	 * @return
	 */
	public int getComments() {
		return comments;
	}
	
	/**
	 * 获取状态
	 * @return
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * 获取内容
	 * @return
	 */
	public String getContent() {
		return content;
	}
	
	/**
	 * 获取图标
	 * @return
	 */
	public String getIcon() {
		return icon;
	}
	
	/**
	 * 获取发表时间
	 * @return
	 */
	public String getPostDate() {
		return postDate;
	}

	/**
	 * 获取用户id
	 * @return
	 */
	public String getUserId() {
		return userId;
	}
	/**
	 * 获取用户
	 * @return
	 */
	public String getNickname() {
		return nickname;
	}
	public String getAvatar() {
		return avatar;
	}

	public int getArticleStatus() {
		return articleStatus;
	}

	/**
	 * 获取点击数字符串,如果大于等于1w，就会除去1w保留一位小数点
	 * @return
	 */
	public String getClicksStr() {
		// At 10000 or more the count is shown in units of ten thousand, with at most one decimal
		// and the 万 suffix. 12345 gives 1.2万, and 10000 gives 1万 because #.# drops a trailing
		// zero; 9999 stays 9999.
		if (clicks >= 10000) {
			DecimalFormat decimalFormat = new DecimalFormat("#.#");
			String c = decimalFormat.format(clicks / 10000f);
			return c + "万";
		}
		return clicks + "";
	}
	
	/**
	 * 获取评论数字符串,如果大于等于1w，就会除去1w保留一位小数点
	 * @return
	 */
	public String getCommentsStr() {
		// Same rule as getClicksStr, applied to the comment count.
		if (comments >= 10000) {
			DecimalFormat decimalFormat = new DecimalFormat("#.#");
			String c = decimalFormat.format(comments / 10000f);
			return c + "万";
		}
		return comments + "";
	}
}
