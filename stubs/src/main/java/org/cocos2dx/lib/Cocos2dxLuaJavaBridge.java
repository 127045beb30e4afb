/*
 * Stand-in for the cocos2d-x Lua bridge. There is no Lua engine: a call back into Lua is printed with
 * the function handle and the string it was handed, and kept in "calls" for the example and the tests.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {

    /** Every callback into Lua, as "function <id>: <value>". */
    public static final List<String> calls = new ArrayList<>();

    public static int callLuaFunctionWithString(int luaFunctionId, String value) {
        String call = "function " + luaFunctionId + ": " + value;
        calls.add(call);
        System.out.println("[lua] " + call);
        return 0;
    }

    public static int retainLuaFunction(int luaFunctionId) {
        return 1;
    }

    public static int releaseLuaFunction(int luaFunctionId) {
        System.out.println("[lua] release function " + luaFunctionId);
        return 0;
    }
}
