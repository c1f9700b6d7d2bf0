package com.brinovia.news.domain;

import java.io.Serializable;

/**
 * @Description: 收藏项，作为NewsBean收藏列表的元素随NewsBean一起序列化
 */
public class CollectionBean implements Serializable {

}
