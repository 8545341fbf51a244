/*
 * Declares an empty interface with no methods for the article-details model.
 */
package com.welvolor.bbwnzw.module_ariticledetails.model;

public interface ArticleDetailsModle {
}
