// Stand-in for Umeng social share: the share record handed back with each result.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
