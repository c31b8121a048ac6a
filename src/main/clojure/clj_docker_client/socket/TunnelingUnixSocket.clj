(ns clj-docker-client.socket.TunnelingUnixSocket
  "Functions behind quateria.socket.TunnelingUnixSocket. The class looks up each -name Var on
  every call; a method whose Var is unbound falls through to jnr's UnixSocket."
  (:require [clojure.java.io :as io])
  (:import (java.io File)
           (jnr.unixsocket UnixSocketAddress UnixSocketChannel)
           (quateria.socket TunnelingUnixSocket)))

(defn -init
  "[[channel] file]: the UnixSocket constructor's arguments, then the socket's path."
  [file channel]
  [[channel] file])

(defn -connect
  "Connects to the unix socket at the socket's own path, whatever address the caller asked for
  (an HTTP client passes a TCP address such as localhost:80)."
  ([this address]
   (-connect this address 0))
  ([^TunnelingUnixSocket this _address timeout]
   (.connectSuper this (UnixSocketAddress. ^File (.path this)) (int timeout))))

(defn -main
  "Relays standard input to the server on the socket file SOCKET_PATH and prints its reply."
  [& [path]]
  (if-not path
    (.println System/err "usage: TunnelingUnixSocket SOCKET_PATH < request")
    (let [file (io/file path)]
      (with-open [socket (TunnelingUnixSocket. file (UnixSocketChannel/open))]
        (.connect socket (UnixSocketAddress. file))
        (io/copy System/in (.getOutputStream socket))
        (.shutdownOutput socket)
        (io/copy (.getInputStream socket) System/out)
        (.flush System/out)))))
