/*
 * Immutable pair of one editor block's content and its type code, fixed at construction.
 */
package com.syrarel.yuetu.dto;

import java.io.Serializable;

/**
 * 图文编辑的内容（由Gson转换为JSON，作为Description发送）
 */
public class ContentInEditorTextDto implements Serializable {
	private String content; // 文字或图片
	private int type; // 1 文字, 2 图片

	public ContentInEditorTextDto(String content, int type) {
		this.content = content;
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	/**
	 * A type other than 1 or 2 makes both isTextContent and isImageContent return false.
	 */
	public boolean isTextContent() {
		return type == 1;
	}

	public boolean isImageContent() {
		return type == 2;
	}
}
