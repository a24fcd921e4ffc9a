package com.valvotro.moses;

/**
 * A page that names itself at run time; the name wins over an @AliasName.
 */
public interface AliasProvider {
    String getAlias();
}
