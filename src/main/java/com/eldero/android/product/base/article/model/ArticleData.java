/*
 * Serializable model type with no fields, so instances carry no data.
 */
package com.eldero.android.product.base.article.model;

import java.io.Serializable;

public class ArticleData implements Serializable {
}
