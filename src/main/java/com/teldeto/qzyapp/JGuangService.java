/*
 * Extends JPush's common service unchanged, adding no members.
 */
package com.teldeto.qzyapp;

import cn.jpush.android.service.JCommonService;

public class JGuangService  extends JCommonService {
}
