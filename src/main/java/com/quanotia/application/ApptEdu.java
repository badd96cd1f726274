/*
 * Adds nothing and inherits every startup step from ApplicationContext.
 */
package com.quanotia.application;

public class ApptEdu extends ApplicationContext {
	
}
