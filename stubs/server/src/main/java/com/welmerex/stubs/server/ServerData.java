/*
 * Stand-in for the management server: the data it holds (type catalog, network, users, FTP servers,
 * error texts, ONU capability sets), read once
 * from the data files beside this class and kept in memory while the client runs.
 */
package com.welmerex.stubs.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The records of the server's data files, by kind and id. */
final class ServerData {

    /** One line of a data file: its '|'-separated fields. */
    static final class Rec {
        final String[] f;

        Rec(String[] f) {
            this.f = f;
        }

        String s(int i) {
            return i < f.length ? f[i].trim() : "";
        }

        int i(int i) {
            return Integer.parseInt(s(i));
        }

        boolean b(int i) {
            return Boolean.parseBoolean(s(i));
        }

        /** The comma list of field i as ints; "n-m" stands for n to m. */
        List<Integer> ints(int i) {
            List<Integer> list = new ArrayList<Integer>();
            for (String part : s(i).split(",")) {
                part = part.trim();
                if (part.isEmpty() || "*".equals(part) || "-".equals(part)) {
                    continue;
                }
                int dash = part.indexOf('-', 1);
                if (dash < 0) {
                    list.add(Integer.valueOf(part));
                } else {
                    int to = Integer.parseInt(part.substring(dash + 1).trim());
                    for (int n = Integer.parseInt(part.substring(0, dash).trim()); n <= to; n++) {
                        list.add(n);
                    }
                }
            }
            return list;
        }

        Set<String> words(int i) {
            Set<String> set = new LinkedHashSet<String>();
            for (String part : s(i).split(",")) {
                if (!part.trim().isEmpty()) {
                    set.add(part.trim().toLowerCase());
                }
            }
            return set;
        }
    }

    private static ServerData instance;

    /** Records by kind (first field), then by id (second field), in file order. */
    private final Map<String, Map<String, Rec>> byId = new LinkedHashMap<String, Map<String, Rec>>();

    /** Records by kind, all of them (kinds whose second field is not unique, e.g. port). */
    private final Map<String, List<Rec>> byKind = new LinkedHashMap<String, List<Rec>>();

    private ServerData() {
        for (String file : new String[] {"types.txt", "network.txt", "users.txt", "ftp.txt", "errors.txt", "caps.txt"}) {
            read(file);
        }
    }

    /** The server's data; the first call reads the files and starts the telnet responder. */
    static synchronized ServerData get() {
        if (instance == null) {
            instance = new ServerData();
            TelnetResponder.startOnce();
        }
        return instance;
    }

    private void read(String file) {
        InputStream in = ServerData.class.getResourceAsStream(file);
        if (in == null) {
            throw new IllegalStateException("server data file missing: " + file);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                Rec rec = new Rec(line.split("\\|", -1));
                String kind = rec.s(0);
                byKind.computeIfAbsent(kind, k -> new ArrayList<Rec>()).add(rec);
                byId.computeIfAbsent(kind, k -> new LinkedHashMap<String, Rec>()).put(rec.s(1), rec);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The record of the kind with the id, or null. */
    Rec find(String kind, int id) {
        Map<String, Rec> map = byId.get(kind);
        return map == null ? null : map.get(String.valueOf(id));
    }

    /** The record of the kind with the key (second field), or null. */
    Rec find(String kind, String key) {
        Map<String, Rec> map = byId.get(kind);
        return map == null ? null : map.get(key);
    }

    /** All records of the kind, in file order. */
    List<Rec> all(String kind) {
        List<Rec> list = byKind.get(kind);
        return list == null ? new ArrayList<Rec>() : list;
    }

    /** The records of the kind whose field {@code field} is {@code value}. */
    List<Rec> where(String kind, int field, int value) {
        List<Rec> list = new ArrayList<Rec>();
        for (Rec rec : all(kind)) {
            if (rec.s(field).equals(String.valueOf(value))) {
                list.add(rec);
            }
        }
        return list;
    }
}
