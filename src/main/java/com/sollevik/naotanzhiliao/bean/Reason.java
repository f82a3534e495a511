package com.sollevik.naotanzhiliao.bean;

/**
 * 病因条目
 */
public class Reason {
}
