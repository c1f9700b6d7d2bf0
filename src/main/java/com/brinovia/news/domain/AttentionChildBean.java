/*
 * Holds one attention category child, with an id, a display name and a child type. It is
 * Serializable, so it can be put into an Intent or a Bundle.
 */
package com.brinovia.news.domain;

import java.io.Serializable;

/**
 * @Description: 关注分类子项（栏目/剧院/城区）
 */
public class AttentionChildBean implements Serializable {

	private String id; // 分类ID
	private String typeName; // 分类名称
	private String childType; // 子类类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setChildType(String childType) {
		this.childType = childType;
	}
}
