/*
 * Groups unchecked exception types whose fixed Chinese messages match the toast texts App shows
 * for the corresponding network and RxJava errors. Token expiry and offline states get their own
 * types as well. Because each one extends RuntimeException, they can be thrown without being
 * declared.
 */
package com.valvilor.delitao.base;

public interface Exceptions {
    /**
     * Signals an expired token with the message "Token 过期". It takes no cause or extra detail.
     */
    class TokenExpired extends RuntimeException {
        public TokenExpired() {
            super("Token 过期");
        }
    }

    class Offline extends RuntimeException {
        public Offline() {
            super("没有网络连接");
        }
    }

    class Socket extends RuntimeException {
        public Socket() {
            super("网络不可用");
        }
    }


    class TimeOut extends RuntimeException {
        public TimeOut() {
            super("连接超时");
        }
    }

    class UnknownHost extends RuntimeException {
        public UnknownHost() {
            super("无法解析主机");
        }
    }

    class NullPointer extends RuntimeException {
        public NullPointer() {
            super("空指针");
        }
    }

    class Composite extends RuntimeException {
        public Composite() {
            super("CompositeException");
        }
    }

    class OnErrorNotImplemented extends RuntimeException {
        public OnErrorNotImplemented() {
            super("OnErrorNotImplemented");
        }
    }


}
