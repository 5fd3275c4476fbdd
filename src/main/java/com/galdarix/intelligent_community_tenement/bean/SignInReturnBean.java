package com.galdarix.intelligent_community_tenement.bean;

/**
 * Reply to an employee sign-in.
 */
public class SignInReturnBean extends BaseBean {
}
