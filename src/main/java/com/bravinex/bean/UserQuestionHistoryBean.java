/*
 * Holds one question the user asked: when it was asked, what kind it is, whether it was answered,
 * the user's text, the screenshot addresses and the reply texts. Every field has a getter and a
 * setter except replylist, which is public and has only a setter, so code that reads the replies
 * uses the field directly.
 */
package com.bravinex.bean;

/**
 * 问题记录: one question the user asked, with its screenshots and the replies.
 */
public class UserQuestionHistoryBean {
	private String createtime;
	private String id;
	private String type;		//1 游戏, 2 充值, 3 Bug
	private int is_reply;		//2: replied
	private String comment;
	private String[] imglist;	//screenshot addresses
	public String[] replylist;	//the replies' texts

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(int is_reply) {
		this.is_reply = is_reply;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String[] getImglist() {
		return imglist;
	}

	public void setImglist(String[] imglist) {
		this.imglist = imglist;
	}

	public void setReplylist(String[] replylist) {
		this.replylist = replylist;
	}
}
