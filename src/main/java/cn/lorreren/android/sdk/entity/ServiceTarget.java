/*
 * Holds a service's name and package name in two package-private fields with no behavior.
 */
package cn.lorreren.android.sdk.entity;

final class ServiceTarget {

	String name;

	String packageName;

	ServiceTarget() {
		super();
	}
}
