/*
 * Holds a replaceable list of Items under login, with a getter and setter.
 */
package com.dordedor.Mlm.Model;

import java.util.List;

public class ModelLogin {

    private List<Items> login;

    public List<Items> getLogin() {
        return login;
    }

    public void setLogin(List<Items> login) {
        this.login = login;
    }
}
