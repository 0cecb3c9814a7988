/*
 * Stand-in for Umeng's update SDK (com.umeng.update): the answer of an update check that found a newer version.
 */
package com.umeng.update;

public class UpdateResponse {
}
