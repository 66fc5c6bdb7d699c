/*
 * Lombok-generated data holder for a user's numeric id, login id, last name and work code.
 */
package com.garrerio.core.pojo;

import lombok.Data;

@Data
public class User
{
    private int uid;
    String loginid = "";
    private String lastname;
    private String workcode;
}
