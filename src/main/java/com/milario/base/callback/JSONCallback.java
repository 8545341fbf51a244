package com.milario.base.callback;

/**
 * 返回 JSON 文本的回调
 */
public class JSONCallback extends HttpCallback<String> {
}
