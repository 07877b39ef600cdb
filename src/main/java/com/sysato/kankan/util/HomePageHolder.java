/*
 * Mutable box for the cached home page, starting with an empty HomePage.
 */
package com.sysato.kankan.util;

import com.sysato.kankan.service.types.HomePage;

/**
 * 持有主页数据的类(不允用于 {@link HomePageCache}以外的其它地方)
 */
class HomePageHolder {
	HomePage page;
	HomePageHolder() {
		page = new HomePage();
	}

}
