// Stand-in for Tuya's SDK: a logged-in user.
package com.tuya.smart.android.user.bean;

public class User {
}
