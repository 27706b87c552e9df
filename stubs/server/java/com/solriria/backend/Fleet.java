/*
 * Part of the stand-in for the app's own backend server (see BackendServer): the fleet methods that
 * compute their answers (map tree, tracks and mileage, fees, counts, status changes, fence membership,
 * approvals, cargo orders). The plain families go through BackendServer's generic handler.
 */
package com.solriria.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.solriria.backend.BackendServer.*;

final class Fleet {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] APPROVAL_KINDS = {"scheduling", "expense", "leave", "maintenance"};

    private Fleet() {
    }

    static void register() {
        Map<String, Handler> m = METHODS;
        m.put("country.listCountry", list("country", false));
        m.put("appUpdate.getLatestApp", (q, u) -> db.get("appUpdate"));
        m.put("city.listCity", list("city", false));
        m.put("weather.getWeatherByLngLat", (q, u) -> weatherAt(q.path("lat").asDouble(), q.path("lng").asDouble()));
        m.put("adminBroadCast.listBroadCast", broadcasts("broadcast"));
        m.put("adminBroadCast.listBannerBroadCast", broadcasts("banner"));
        m.put("adminBroadCast.listDealBroadCast", broadcasts("deal"));
        m.put("menu.listUserMenu", list("menu", false));
        m.put("company.getReferral", (q, u) -> u.get("referral"));
        m.put("company.updateCompanyInfoByRegister", (q, u) -> u.put("company", text(q, "company"))
                .put("nickname", text(q, "nickName")).put("carType", text(q, "carType")).put("isBullet", false).get("id"));
        // the image store: a grant for the bucket "files" on this server, which takes the upload (BackendServer.store)
        m.put("operation.getImageConfig", (q, u) -> JSON.createObjectNode().put("endPoint", base + "files/")
                .put("bucket", "files").put("keyId", "STS." + APP_ID).put("keySecret", APP_SECRET).put("token", text(u, "token"))
                .put("expiration", Instant.now().plusSeconds(3600).truncatedTo(ChronoUnit.SECONDS).toString()));
        m.put("video.playAudio", (q, u) -> {
            JsonNode v = find(table(u, "vehicle"), "imei", text(q, "imei"));
            if (v == null || (v.path("imeiDeviceType").asInt() & 2) == 0) {
                throw new Reply(1, "the device has no audio");
            }
            String stream = "rtmp://127.0.0.1/live/" + text(q, "imei");
            return JSON.createObjectNode().put("audio", stream + "-up").put("video", stream + "-down");
        });
        m.put("activityLog.add", add("activityLog"));
        m.put("feedback.addFeedback", add("feedback"));
        m.put("productOrder.withDraw", add("withDraw"));
        m.put("productOrder.listSchOrder", list("schOrder", false));

        // records
        // groupCode and carType are masks: a vehicle shows under any group or car type it shares a bit with
        m.put("vehicle.listVehicle", (q, u) -> page(select(table(u, "vehicle"), q, "vehicleType", "vehicleModel").stream()
                .filter(v -> shares(v, q, "groupCode") && shares(v, q, "carType")).toList(), q, true));
        m.put("vehicle.listVehicleByScheduling", free("vehicle", "vehicleModel"));
        m.put("vehicle.addVehicle", record("vehicle", add("vehicle")));
        m.put("vehicle.updateVehicle", record("vehicle", update("vehicle")));
        crud("vehicle", "vehicle.getVehicleFromId", "vehicle.removeVehicles");
        m.put("driver.listDriver", list("driver", true));
        m.put("driver.listDriverByScheduling", free("driver", "workTimeIds"));
        m.put("driver.addDriver", record("driver", Fleet::addDriver));
        m.put("driver.updateDriver", record("driver", update("driver")));
        crud("driver", "driver.getDriverFromId", "driver.removeDrivers");
        m.put("file.ListFile", Fleet::listFile);
        m.put("contacts.listContacts", list("contacts", true, "customerId", "customerName"));
        m.put("contacts.addContacts", contact(add("contacts")));
        m.put("contacts.updateContacts", contact(update("contacts")));
        crud("contacts", "contacts.getContactsFromId", "contacts.removeContactss");
        m.put("customer.listCustomer", list("customer", true, "customerType"));
        crud("customer", "customer.addCustomer", "customer.updateCustomer", "customer.getCustomerFromId",
                "customer.removeCustomers");
        m.put("customer.listCustomerTree", (q, u) -> {
            // the root "0" stands for all units
            ObjectNode all = JSON.createObjectNode().put("id", "0").put("customerName", "All");
            all.putArray("children").addAll(tree(table(u, "customer"), ""));
            return List.of(all);
        });
        m.put("customer.listDepartment", (q, u) -> byIds(table(u, "customer"),
                text(byId(u, "contacts", text(q, "contactsId")), "department")));
        m.put("group.listGroup", list("group", false));
        m.put("group.listMyGroup", list("group", false));
        m.put("genericTypes.list", list("genericTypes", true, "relatedTable"));
        // the lists (FilterAdapter, FilterDialog) show groupName
        m.put("genericTypes.add", (q, u) -> add("genericTypes").call(q.put("groupName", text(q, "name")), u));
        m.put("genericTypes.update", (q, u) -> update("genericTypes").call(q.put("groupName", text(q, "name")), u));
        crud("genericTypes", "genericTypes.get", "genericTypes.remove");
        m.put("archivesColumn.listEntityColumn", list("entityColumn", false, "entityType"));
        m.put("workTime.listWorkTime", list("workTime", false));
        m.put("stop.listStop", list("stop", false, "stopType"));
        m.put("orderType.listOrderType", list("orderType", false, "useType"));
        // without a useType the task form asks for the task's own fields (1)
        m.put("customize.listCustomize", (q, u) -> list("customize", false, "useType")
                .call(q.has("useType") ? q : q.put("useType", "1"), u));
        m.put("scheduling.listSchAssignTypes", list("schAssignType", false));
        m.put("leave.listLeaveType", list("leaveType", false));
        m.put("notice.listNotice", list("notice", false));
        crud("oilCardDetail", "oilCard.removeDetail");
        crud("template", "broadcast.removeTemplate");
        for (String kind : new String[]{"billing", "sms", "sendSms", "sendTts"}) {
            m.put("billing.list" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1), (q, u) -> {
                List<JsonNode> out = new ArrayList<>();
                for (JsonNode b : select(table(u, "billing"), q.put("kind", kind), "kind")) {
                    if (text(b, "date").compareTo(text(q, "fromDate")) >= 0
                            && (text(q, "toDate").isEmpty() || text(b, "date").compareTo(text(q, "toDate")) <= 0)) {
                        out.add(b);
                    }
                }
                return page(out, q, false);
            });
        }
        m.put("genericBill.listWz", (q, u) -> page(select(table(u, "billing"), q.put("kind", "wz"), "kind").stream()
                .filter(bill -> inDays(text(bill, "date"), q)).toList(), q, true));

        // map, tracks and fences
        m.put("monitor.getAllLngLatsGroup", Fleet::mapTree);
        m.put("mockData.getAllLngLatsGroup", Fleet::mockPositions);
        m.put("mockData.getRangeLngLats", Fleet::mockRange);
        m.put("monitor.getRangeLngLats", (q, u) -> range(u, text(q, "vehicleId"), text(q, "startTime"), text(q, "endTime")));
        // the app adds the token to these pages' paths itself (ShareWxFactory.shareVehicleLocation)
        m.put("monitor.getShareToken", (q, u) -> share(u, "pages/maps/share", text(q, "vehicleId"), "")
                .put("path", "pages/maps/share"));
        m.put("monitor.getShareRangeToken", (q, u) -> share(u, "pages/maps/range", text(q, "vehicleId"),
                "&from=" + text(q, "fromTime") + "&to=" + text(q, "toTime")).put("path", "pages/maps/range"));
        m.put("monitor.setOilStatus", (q, u) -> byId(u, "vehicle", text(q, "vehicleId"))
                .put("oilStatus", q.path("status").asInt()).get("id"));
        m.put("vehicleGroup.add", add("vehicleGroup"));
        m.put("vehicleGroup.update", update("vehicleGroup"));
        m.put("vehicleGroup.remove", remove("vehicleGroup"));
        m.put("vehicleGroup.vehicleBindGroup", (q, u) -> {
            for (JsonNode v : table(u, "vehicle")) {
                if (text(v, "mapGroupId").equals(text(q, "id"))) {
                    ((ObjectNode) v).remove("mapGroupId");
                }
            }
            return bind(table(u, "vehicle"), "mapGroupId", text(q, "id"), text(q, "ids"));
        });
        m.put("fence.listFence", (q, u) -> {
            List<JsonNode> out = new ArrayList<>();
            for (JsonNode f : table(u, "fence")) {
                out.add(counted(u, f));
            }
            return out;
        });
        // the app makes circular fences (type 1) only
        m.put("fence.addFence", (q, u) -> add("fence").call(q.put("fenceType", 1), u));
        crud("fence", "fence.updateFence", "fence.removeFences");
        m.put("fence.getFenceFromId", (q, u) -> counted(u, byId(u, "fence", text(q, "id"))));
        m.put("fenceVehicle.listFenceVehicle", (q, u) -> fenceVehicles(u, byId(u, "fence", text(q, "fenceId"))));
        m.put("fenceVehicle.updateVehicles", (q, u) -> byId(u, "fence", text(q, "fenceId"))
                .put("vehicleIds", text(q, "ids")).get("id"));
        m.put("vehicle.listVehicleInFence", (q, u) -> {
            List<JsonNode> bound = fenceVehicles(u, byId(u, "fence", text(q, "fenceId")));
            List<JsonNode> out = new ArrayList<>();
            for (JsonNode v : table(u, "vehicle")) {
                out.add(bound.contains(v) ? v.<ObjectNode>deepCopy().put("status", "1") : v);
            }
            return out;
        });

        // scheduling
        m.put("scheduling.listScheduling", (q, u) -> board(u, q, null));
        m.put("scheduling.listSchedulingByDriver", (q, u) -> board(u, q, "driver"));
        m.put("scheduling.listSchedulingByVehicle", (q, u) -> board(u, q, "vehicle"));
        m.put("carCircleType.list", (q, u) -> JSON.createObjectNode().put("totalSch", tasks(u, q).size()));
        m.put("scheduling.getSchedulingFromId", get("scheduling"));
        m.put("scheduling.addScheduling", create("scheduling", "orderNumber", "T", Fleet::saveTask));
        m.put("scheduling.updateScheduling", (q, u) -> saveTask(byId(u, "scheduling", text(q, "id")).setAll(fields(q)), u));
        m.put("scheduling.assignDriver", m.get("scheduling.updateScheduling"));
        m.put("scheduling.closeScheduling", (q, u) -> {
            ObjectNode task = byId(u, "scheduling", text(q, "id")).setAll(fields(q));
            saveTask(task, u);
            // closed 2: closed out by the dispatcher, as the board's status menu lists it (1: by the driver)
            return task.put("closed", 2).put("schedulingStatus", 64).get("id");
        });
        m.put("scheduling.removeSchedulings", (q, u) -> {
            for (JsonNode t : byIds(table(u, "scheduling"), text(q, "ids"))) {
                table(u, "removedScheduling").add(((ObjectNode) t).put("delReason", text(q, "delReason")));
            }
            return remove("scheduling").call(q, u);
        });
        m.put("scheduling.updateStatus", (q, u) -> bind(table(u, "scheduling"), "schedulingStatus",
                q.path("schedulingStatus").asInt(), text(q, "ids")));
        m.put("scheduling.setGrabing", (q, u) -> byId(u, "scheduling", text(q, "schedulingId")).put("isGrab", 4).get("id"));
        m.put("scheduling.computeFee", Fleet::computeFee);
        m.put("scheduling.getRangeMileage", (q, u) -> {
            JsonNode task = byId(u, "scheduling", text(q, "id"));
            JsonNode r = range(u, firstOf(text(task, "vehicleId")), text(q, "startDate") + " " + text(q, "startTime"),
                    text(q, "endDate") + " " + text(q, "endTime"));
            return String.format("%.1f", r.path("totalDistance").asInt() / 1000.0);
        });
        m.put("scheduling.updateSchTime", (q, u) -> {
            byId(u, "scheduling", text(q, "id")).put("actualStart", text(q, "actualStart"))
                    .put("actualEnd", text(q, "actualEnd"));
            return String.valueOf(Duration.between(time(text(q, "actualStart")), time(text(q, "actualEnd"))).toMinutes());
        });
        m.put("scheduling.getTravelTrack", (q, u) -> {
            JsonNode t = byId(u, "scheduling", text(q, "id"));
            boolean actual = !text(t, "actualStart").isEmpty();
            return range(u, firstOf(text(t, "vehicleId")),
                    actual ? text(t, "actualStart") : text(t, "startDate") + " " + text(t, "startTime"),
                    actual ? text(t, "actualEnd") : text(t, "endDate") + " " + text(t, "endTime"));
        });
        m.put("scheduling.getSharePath", (q, u) -> {
            JsonNode t = byId(u, "scheduling", text(q, "schedulingId"));
            return share(u, "pages/order/detail", text(t, "id"), "").put("title", "Task " + text(t, "orderNumber")
                    + ": " + text(t, "startName") + " - " + text(t, "endName"));
        });

        // cargo orders
        m.put("goodsTask.listGoodsTask", Fleet::cargoOrders);
        m.put("goods.listGoods", Fleet::cargoBoard);
        m.put("goodsTask.updateGoodsTask", Fleet::assignCargo);
        m.put("goodsTask.addGoodsTaskMulti", create("goodsTask", "taskNumber", "C", Fleet::saveCargo));
        m.put("goodsTask.updateGoodsTaskMulti", (q, u) -> saveCargo(byId(u, "goodsTask", text(q, "id")).setAll(fields(q)), u));
        m.put("goodsTask.getGoodsTaskFromId", get("goodsTask"));
        m.put("goodsTask.remove", remove("goodsTask"));
        m.put("goodsTask.updateTaskStatus", (q, u) -> {
            int status = q.path("taskStatus").asInt();
            int count = (int) bind(table(u, "goodsTask"), "taskStatus", status, text(q, "ids"));
            for (JsonNode task : table(u, "goodsTask")) {
                count += (int) bind(((ObjectNode) task).withArrayProperty("goods"), "taskStatus", status, text(q, "ids"));
            }
            return count;
        });
        m.put("goods.getGoodsFromId", (q, u) -> {
            JsonNode[] found = goods(u, text(q, "id"));
            return found[1].<ObjectNode>deepCopy().put("contactsTaskId", text(found[0], "id"))
                    .put("contactsName", text(found[0], "contactsName")).put("contactsPhone", text(found[0], "contactsPhone"));
        });
        m.put("goods.updateGoods", (q, u) -> saveGoods(((ObjectNode) goods(u, text(q, "id"))[1]).setAll(fields(q)), u));
        m.put("goods.spliceGoods", Fleet::spliceGoods);

        // approvals
        m.put("approval.countForApproval", (q, u) -> {
            ObjectNode count = JSON.createObjectNode();
            for (String kind : APPROVAL_KINDS) {
                count.put(kind, 0);
            }
            for (JsonNode a : table(u, "approval")) {
                String kind = kind(a);
                count.put(kind, count.path(kind).asInt() + (a.path("approvalStatus").asInt() == 1 ? 1 : 0));
            }
            int unread = 0;
            for (JsonNode message : table(u, "message")) {
                unread += message.path("hasRead").asInt() == 0 ? 1 : 0;
            }
            return count.put("message", unread);
        });
        for (String kind : APPROVAL_KINDS) {
            // approvalStatus asked for is a mask: 1 pending, 30 processed (2|4|8|16), 31 all
            m.put("approval.listFor" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1), (q, u) -> {
                List<JsonNode> out = new ArrayList<>();
                for (JsonNode a : table(u, "approval")) {
                    if (kind.equals(kind(a)) && (a.path("approvalStatus").asInt() & q.path("approvalStatus").asInt()) != 0) {
                        out.add(a);
                    }
                }
                return page(out, q, false);
            });
        }
        m.put("approval.getApproval", (q, u) -> select(table(u, "approval"), q, "type", "typeId"));
        m.put("approval.approve", (q, u) -> decide(u, q, 4));
        m.put("approval.veto", (q, u) -> decide(u, q, 8));
        m.put("expense.getExpenseFromId", get("expense"));
        m.put("leave.getLeaveFromId", get("leave"));
        m.put("leave.addLeave", (q, u) -> {
            Object id = add("leave").call(q, u);
            ObjectNode leave = byId(u, "leave", id.toString());
            name(leave, "leaveTypeName", find(table(u, "leaveType"), "value", text(q, "leaveType")), "name");
            leave.put("needApprove", "1").put("createName", text(u, "nickname"))
                    .put("gmtCreated", LocalDateTime.now().format(TIME));
            table(u, "approval").addObject().put("id", newId()).put("type", 4).put("typeId", id.toString())
                    .put("approvalStatus", 1).put("managerName", text(u, "nickname")).put("applicantName", text(q, "userName"))
                    .put("startDate", text(q, "startDate")).put("endDate", text(q, "endDate")).put("reason", text(q, "reason"));
            return id;
        });
        m.put("leave.updateLeave", update("leave"));
        m.put("leave.removeLeaves", remove("leave"));

        // violations
        m.put("violation.listViolation", (q, u) -> violations(u, q, "vehicleId"));
        m.put("violation.queryByVehicleId", (q, u) -> violations(u, q, "vehicleId"));
        m.put("violation.queryByPlateNo", (q, u) -> violations(u, q, "plateNo"));
        m.put("violation.groupByVehicle", (q, u) -> {
            Map<String, ObjectNode> groups = new LinkedHashMap<>();
            ObjectNode sum = JSON.createObjectNode();
            for (JsonNode v : violations(u, q, "vehicleId")) {
                ObjectNode g = groups.computeIfAbsent(text(v, "vehicleId"), id -> JSON.createObjectNode()
                        .put("vehicleId", id).put("plateNo", text(v, "plateNo")));
                for (ObjectNode n : List.of(g, sum)) {
                    n.put("total", n.path("total").asInt() + 1)
                            .put("handled", n.path("handled").asInt() + ("2".equals(text(v, "handled")) ? 1 : 0))
                            .put("notHandled", n.path("notHandled").asInt() + ("1".equals(text(v, "handled")) ? 1 : 0))
                            .put("sumFen", n.path("sumFen").asInt() + v.path("fen").asInt())
                            .put("sumMoney", n.path("sumMoney").asInt() + v.path("money").asInt());
                }
            }
            // the violations of a row come by violation.listViolation; the last entry holds the totals
            List<ObjectNode> out = new ArrayList<>(groups.values());
            out.add(sum);
            return out;
        });
    }

    /** Saves a vehicle or driver, then fills in its own id field, its custom column values (archivesMap, from
     *  the columnValueMap {"data":[{column: value}]} it was sent), the id of the vehicle its plate names and its
     *  country. */
    private static Handler record(String table, Handler save) {
        return (q, u) -> {
            String id = save.call(q, u).toString();
            ObjectNode item = byId(u, table, id).put(table + "Id", id);
            if (parse(item, "columnValueMap", "archivesMap")) {
                JsonNode row = item.get("archivesMap").path("data").path(0);
                item.set("archivesMap", row.isObject() ? row : null);
            }
            name(item, "vehicleId", find(table(u, "vehicle"), "plateNo", text(item, "plateNo")), "id");
            country(item);
            return id;
        };
    }

    /** Saves a contact, then fills in the name the lists show, the id of the customer its customerName names and its
     *  country. */
    private static Handler contact(Handler save) {
        return (q, u) -> {
            String id = save.call(q, u).toString();
            ObjectNode item = byId(u, "contacts", id);
            item.put("contactsName", text(item, "userName"));
            name(item, "customerId", find(table(u, "customer"), "customerName", text(item, "customerName")), "id");
            country(item);
            return id;
        };
    }

    /** Fills in the number and name of the country its countryCode names. */
    private static void country(ObjectNode item) {
        JsonNode country = find((ArrayNode) db.get("country"), "code", text(item, "countryCode"));
        name(item, "countryNumber", country, "number");
        name(item, "countryName", country, "name");
    }

    /** The broadcasts whose startDate lies in the request's startDate..toDate (an end left out is open). */
    private static Handler broadcasts(String table) {
        return (q, u) -> select(table(u, table), q).stream()
                .filter(b -> text(b, "startDate").compareTo(text(q, "startDate")) >= 0
                        && (text(q, "toDate").isEmpty() || text(b, "startDate").compareTo(text(q, "toDate")) <= 0)).toList();
    }

    /** True when the request leaves the mask field unset (0) or the item's mask shares a bit with it. */
    private static boolean shares(JsonNode item, ObjectNode q, String field) {
        int want = q.path(field).asInt();
        return want == 0 || (item.path(field).asInt() & want) != 0;
    }

    /** Sets the field to the value on the items whose id is in the comma-separated ids. */
    private static Object bind(ArrayNode items, String field, Object value, String ids) {
        List<JsonNode> chosen = byIds(items, ids);
        for (JsonNode item : chosen) {
            ((ObjectNode) item).set(field, JSON.valueToTree(value));
        }
        return chosen.size();
    }

    /** Adds the request as a new item with a number, after save has filled it in. */
    private static Handler create(String table, String numberField, String prefix, Handler save) {
        return (q, u) -> {
            String id = newId();
            ObjectNode item = fields(q).put("id", id).put(numberField, prefix + id);
            save.call(item, u);
            table(u, table).add(item);
            return id;
        };
    }

    // ---- records ----

    private static Object addDriver(ObjectNode q, ObjectNode u) {
        String phone = text(q, "phone");
        if (userByPhone(phone) != null && text(q, "code").isEmpty()) {
            throw new Reply(103, "this phone number already has an account: send it an invitation code and enter the code");
        }
        if (userByPhone(phone) != null && !codeMatches(phone, text(q, "code"))) {
            throw new Reply(1, "wrong or expired SMS code");
        }
        q.remove("code");
        return add("driver").call(q, u);
    }

    /** The files saved with a vehicle or a driver ("user"), from the JSON {"data":[...]} it was sent. */
    private static Object listFile(ObjectNode q, ObjectNode u) {
        ObjectNode owner = byId(u, "user".equals(text(q, "tableName")) ? "driver" : text(q, "tableName"), text(q, "id"));
        try {
            String file = text(owner, "file");
            return file.isEmpty() ? List.of() : JSON.readTree(file).path("data");
        } catch (Exception e) {
            throw new Reply(1, "the stored file list is not readable");
        }
    }

    /** The customers as a tree by parentId (the root "0" is the top). */
    private static List<JsonNode> tree(ArrayNode customers, String parentId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode c : customers) {
            if (text(c, "parentId").replaceFirst("^0$", "").equals(parentId)) {
                ObjectNode node = c.deepCopy();
                node.putArray("children").addAll(tree(customers, text(c, "id")));
                out.add(node);
            }
        }
        return out;
    }

    // ---- positions ----

    static LocalDateTime time(String s) {
        String t = s.trim();
        t = t.length() == 10 ? t + " 00:00:00" : t.length() == 16 ? t + ":00" : t;
        try {
            return LocalDateTime.parse(t, TIME);
        } catch (RuntimeException e) {
            throw new Reply(1, "not a time: " + s);
        }
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static ObjectNode weatherAt(double lat, double lng) {
        JsonNode best = null;
        for (JsonNode c : (ArrayNode) db.get("city")) {
            if (best == null || meters(lat, lng, c.path("lat").asDouble(), c.path("lng").asDouble())
                    < meters(lat, lng, best.path("lat").asDouble(), best.path("lng").asDouble())) {
                best = c;
            }
        }
        if (best == null) {
            throw new Reply(111, "no weather for this place");
        }
        return (ObjectNode) best.get("weather");
    }

    private static String firstOf(String ids) {
        return ids.split(",")[0];
    }

    /** The stored track of a vehicle between two times, with distance, speeds, travel time and stops. */
    private static ObjectNode range(ObjectNode u, String vehicleId, String from, String to) {
        LocalDateTime start = time(from);
        LocalDateTime end = time(to);
        List<JsonNode> points = new ArrayList<>();
        for (JsonNode p : select(table(u, "positions"), JSON.createObjectNode().put("vehicleId", vehicleId), "vehicleId")) {
            LocalDateTime t = time(text(p, "time"));
            if (!t.isBefore(start) && !t.isAfter(end)) {
                points.add(p);
            }
        }
        points.sort((a, b) -> text(a, "time").compareTo(text(b, "time")));
        return track(points, find(table(u, "vehicle"), "id", vehicleId));
    }

    private static ObjectNode track(List<JsonNode> points, JsonNode vehicle) {
        ObjectNode range = JSON.createObjectNode();
        ArrayNode lngLats = range.putArray("lngLats");
        double distance = 0;
        int maxSpeed = 0;
        for (int i = 0; i < points.size(); i++) {
            JsonNode p = points.get(i);
            ObjectNode point = lngLats.addObject().put("lat", p.path("lat").asDouble()).put("lng", p.path("lng").asDouble())
                    .put("speed", p.path("speed").asInt()).put("time", text(p, "time"));
            maxSpeed = Math.max(maxSpeed, p.path("speed").asInt());
            if (i > 0) {
                JsonNode prev = points.get(i - 1);
                distance += meters(prev.path("lat").asDouble(), prev.path("lng").asDouble(),
                        p.path("lat").asDouble(), p.path("lng").asDouble());
            }
            if (i + 1 < points.size() && p.path("speed").asInt() == 0) {
                point.put("stopType", 1).put("timeInterval",
                        Duration.between(time(text(p, "time")), time(text(points.get(i + 1), "time"))).getSeconds());
            }
        }
        long seconds = points.size() < 2 ? 0 : Duration.between(time(text(points.get(0), "time")),
                time(text(points.get(points.size() - 1), "time"))).getSeconds();
        range.put("totalDistance", (int) distance).put("maxSpeed", String.valueOf(maxSpeed)).put("travelTime", seconds)
                .put("avgSpeed", String.format("%.1f", seconds == 0 ? 0 : distance / seconds * 3.6));
        if (vehicle != null) {
            range.put("plateNo", text(vehicle, "plateNo")).put("driverName", text(vehicle, "driverName"));
        }
        return range;
    }

    /** The vehicle map: the company as one node holding its groups as a tree, its ungrouped vehicles, the counts. */
    private static Object mapTree(ObjectNode q, ObjectNode u) {
        ArrayNode vehicles = table(u, "vehicle");
        Map<String, Integer> counts = new LinkedHashMap<>();
        List<JsonNode> shown = new ArrayList<>();
        int work = q.path("workStatus").asInt(3);
        for (JsonNode v : withTasks(u, vehicles)) {
            if (text(v, "imei").isEmpty()) {
                continue;
            }
            counts.merge(text(v, "gpsStatus"), 1, Integer::sum);
            counts.merge("5", 1, Integer::sum);
            String status = text(q, "status");
            boolean working = (work & (v.path("isDoing").asInt() == 1 ? 2 : 1)) != 0;
            if ((status.isEmpty() || status.equals(text(v, "gpsStatus"))) && working) {
                shown.add(v);
            }
        }
        if (!counts.containsKey("5")) {
            throw new Reply(104, "the company has no device yet");
        }
        for (String s : new String[]{"0", "1", "2", "3", "4"}) {
            counts.putIfAbsent(s, 0);
        }
        ArrayNode groups = table(u, "vehicleGroup");
        ObjectNode root = JSON.createObjectNode().put("id", text(u, "companyId")).put("name", text(u, "company"))
                .put("total", String.valueOf(shown.size()));
        root.putArray("children").addAll(groupNodes(groups, shown, null));
        ArrayNode own = root.putArray("lngLat");
        for (JsonNode v : shown) {
            if (find(groups, "id", text(v, "mapGroupId")) == null) {
                own.add(v);
            }
        }
        root.set("gpsCountMap", JSON.valueToTree(counts));
        return List.of(root);
    }

    /** The vehicles with their running task (in progress: a status of 0x38, which the app offers to complete);
     *  isDoing 1 while there is one. */
    private static List<JsonNode> withTasks(ObjectNode u, ArrayNode vehicles) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode stored : vehicles) {
            ObjectNode v = stored.<ObjectNode>deepCopy().put("isDoing", 0);
            for (JsonNode t : table(u, "scheduling")) {
                if (listed(text(t, "vehicleId"), text(v, "id")) && (t.path("schedulingStatus").asInt() & 0x38) != 0) {
                    v.put("isDoing", 1).put("schedulingId", text(t, "id"))
                            .put("schContent", text(t, "startName") + " - " + text(t, "endName"));
                }
            }
            out.add(v);
        }
        return out;
    }

    private static List<JsonNode> groupNodes(ArrayNode groups, List<JsonNode> vehicles, String parentId) {
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode g : groups) {
            boolean root = find(groups, "id", text(g, "parentId")) == null;
            if (parentId == null ? root : text(g, "parentId").equals(parentId)) {
                ObjectNode node = JSON.createObjectNode().put("id", text(g, "id")).put("name", text(g, "name"));
                List<JsonNode> children = groupNodes(groups, vehicles, text(g, "id"));
                node.putArray("children").addAll(children);
                ArrayNode own = node.putArray("lngLat");
                int total = 0;
                for (JsonNode v : vehicles) {
                    if (text(v, "mapGroupId").equals(text(g, "id"))) {
                        own.add(v);
                        total++;
                    }
                }
                for (JsonNode c : children) {
                    total += c.path("total").asInt();
                }
                out.add(node.put("total", String.valueOf(total)));
            }
        }
        return out;
    }

    /** Demo positions for a company without devices: each demo vehicle moves one point along its route a step. */
    private static Object mockPositions(ObjectNode q, ObjectNode u) {
        ObjectNode data = JSON.createObjectNode();
        ArrayNode lngLats = data.putArray("lngLats");
        for (JsonNode v : (ArrayNode) db.get("mock")) {
            JsonNode route = v.get("route");
            JsonNode at = route.get(q.path("step").asInt() % route.size());
            ObjectNode vehicle = v.<ObjectNode>deepCopy().put("lat", at.get(0).asDouble()).put("lng", at.get(1).asDouble());
            vehicle.remove("route");
            lngLats.add(vehicle);
        }
        return data;
    }

    private static Object mockRange(ObjectNode q, ObjectNode u) {
        JsonNode v = find((ArrayNode) db.get("mock"), "id", text(q, "vehicleId"));
        v = v != null ? v : db.get("mock").get(0);
        List<JsonNode> points = new ArrayList<>();
        LocalDateTime t = time(text(q, "startTime").isEmpty() ? LocalDateTime.now().format(TIME) : text(q, "startTime"));
        for (JsonNode at : v.get("route")) {
            points.add(JSON.createObjectNode().put("lat", at.get(0).asDouble()).put("lng", at.get(1).asDouble())
                    .put("speed", 40).put("time", t.format(TIME)));
            t = t.plusMinutes(5);
        }
        return track(points, v);
    }

    /** A share link: a token derived from what is shared, and the mini-program path that carries it. */
    private static ObjectNode share(ObjectNode u, String path, String id, String extra) {
        String token = sha256(text(u, "companyId") + "/" + path + "/" + id + extra + APP_SECRET).substring(0, 16);
        JsonNode vehicle = find(table(u, "vehicle"), "id", id);
        return JSON.createObjectNode().put("shareToken", token).put("path", path + "?token=" + token + extra)
                .put("title", vehicle != null ? text(vehicle, "plateNo") : text(u, "company"));
    }

    /** A fence with the number of its vehicles. */
    private static ObjectNode counted(ObjectNode u, JsonNode fence) {
        return fence.<ObjectNode>deepCopy().put("count", String.valueOf(fenceVehicles(u, fence).size()));
    }

    private static List<JsonNode> fenceVehicles(ObjectNode u, JsonNode fence) {
        return byIds(table(u, "vehicle"), text(fence, "vehicleIds"));
    }

    /** The items whose id is in the comma-separated list. */
    private static List<JsonNode> byIds(ArrayNode items, String ids) {
        List<String> chosen = List.of(ids.split(","));
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode item : items) {
            if (chosen.contains(text(item, "id"))) {
                out.add(item);
            }
        }
        return out;
    }

    // ---- scheduling ----

    /** The tasks in the request's date range and filters. */
    private static List<JsonNode> tasks(ObjectNode u, ObjectNode q) {
        int status = q.path("schedulingStatus").asInt(0);
        String closed = text(q, "isClosed").isEmpty() ? "0" : text(q, "isClosed");
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode t : select(table(u, "scheduling"), q, "schedulingType", "orderTypeId")) {
            if (inDates(t, q) && (status == 0 || (t.path("schedulingStatus").asInt() & status) != 0)
                    && closed.equals(text(t, "closed")) && (q.path("groupCode").asInt() == 0
                    || inGroup(u, t, "driver", q) || inGroup(u, t, "vehicle", q))) {
                out.add(t);
            }
        }
        return out;
    }

    /** True when one of the task's drivers or vehicles (by) is in a group of the request's mask. */
    private static boolean inGroup(ObjectNode u, JsonNode task, String by, ObjectNode q) {
        for (JsonNode owner : byIds(table(u, by), text(task, by + "Id"))) {
            if (shares(owner, q, "groupCode")) {
                return true;
            }
        }
        return false;
    }

    /** A picker's list: the drivers or vehicles (table) that no open task holds in the request's time window. */
    private static Handler free(String table, String... filters) {
        return (q, u) -> {
            ObjectNode window = JSON.createObjectNode().put("startDate", text(q, "fromDate"))
                    .put("startTime", text(q, "fromTime")).put("endDate", text(q, "toDate")).put("endTime", text(q, "toTime"));
            List<JsonNode> out = new ArrayList<>();
            for (JsonNode item : select(table(u, table), q, filters)) {
                if (holder(u, window, table + "Id", text(item, "id")) == null) {
                    out.add(item);
                }
            }
            return page(out, q, true);
        };
    }

    /** The open task, other than this one, that holds the driver or vehicle (field driverId or vehicleId) in its time. */
    private static JsonNode holder(ObjectNode u, JsonNode task, String field, String id) {
        for (JsonNode other : table(u, "scheduling")) {
            if (other != task && other.path("closed").asInt() == 0 && other.path("schedulingStatus").asInt() < 64
                    && listed(text(other, field), id) && overlaps(task, other)) {
                return other;
            }
        }
        return null;
    }

    /** The task board: the tasks, or the tasks by driver or by vehicle with per-day lists and the summary. */
    private static Object board(ObjectNode u, ObjectNode q, String by) {
        List<JsonNode> tasks = tasks(u, q);
        ObjectNode data = (ObjectNode) page(tasks, q, true);
        data.put("totalSch", tasks.size());
        if (by == null) {
            return data;
        }
        ArrayNode items = data.putArray("items");
        ArrayNode owners = table(u, by);
        List<JsonNode> rows = new ArrayList<>(select(owners, q));
        rows.add(JSON.createObjectNode());
        int own = 0;
        int ext = 0;
        for (JsonNode owner : rows) {
            ObjectNode row = JSON.createObjectNode().put("id", text(owner, "id"))
                    .put("driverName", text(owner, "driver".equals(by) ? "userName" : "driverName"))
                    .put("driverPhone", text(owner, "driver".equals(by) ? "phone" : "driverPhone"))
                    .put("plateNo", text(owner, "plateNo")).put("vehicleName", text(owner, "vehicleName"))
                    .put("vehicleModel", text(owner, "vehicleModel")).put("driverId", text(owner, "driverId"))
                    .put("vehicleId", text(owner, "vehicleId"));
            ObjectNode days = row.putObject("schedulings");
            for (JsonNode t : tasks) {
                String ids = text(t, by + "Id");
                if (listed(ids, text(owner, "id")) || (ids.isEmpty() && !owner.has("id"))) {
                    days.withArrayProperty(text(t, "startDate")).add(t);
                    if (owner.path("external").asBoolean()) {
                        ext++;
                    } else if (owner.has("id")) {
                        own++;
                    }
                }
            }
            if (owner.has("id") || days.size() > 0) {
                items.add(row);
            }
        }
        int vehicles = table(u, "vehicle").size();
        int external = select(table(u, "vehicle"), JSON.createObjectNode().put("external", "true"), "external").size();
        data.putObject("summary").<ObjectNode>set("total", JSON.createObjectNode().put("totalVehicle", vehicles)
                        .put("totalOwnVehicle", vehicles - external).put("totalExtVehicle", external))
                .putObject(text(q, "fromDate")).put("totalOwnScheduling", own).put("totalExtScheduling", ext);
        return data.put("total", items.size());
    }

    /** Fills in what a saved task shows: names of its order type, city, notice and assign type, its drivers
     *  and vehicles, route, extension fields and weather. 111 when a vehicle has another open task then. */
    private static Object saveTask(ObjectNode task, ObjectNode u) {
        if (!task.has("closed")) {
            task.put("closed", 0);
        }
        JsonNode type = find(table(u, "orderType"), "id", text(task, "orderTypeId"));
        name(task, "orderType", type, "typeName");
        name(task, "schedulingType", type, "schedulingType");
        name(task, "cityName", find((ArrayNode) db.get("city"), "id", text(task, "cityId")), "cityName");
        name(task, "noticeName", find(table(u, "notice"), "id", text(task, "noticeId")), "noticeName");
        name(task, "schAssignTypeName", find(table(u, "schAssignType"), "value", text(task, "schAssignType")), "name");
        String[] drivers = text(task, "driverId").split(",");
        String[] vehicles = text(task, "vehicleId").split(",");
        ArrayNode sons = task.putArray("sons");
        for (int i = 0; i < Math.max(drivers.length, vehicles.length); i++) {
            JsonNode d = find(table(u, "driver"), "id", i < drivers.length ? drivers[i] : "");
            JsonNode v = find(table(u, "vehicle"), "id", i < vehicles.length ? vehicles[i] : "");
            if (d == null && v == null) {
                continue;
            }
            ObjectNode son = sons.addObject().put("taskStatus", 2);
            if (d != null) {
                son.put("id", text(d, "id")).put("driverId", text(d, "id")).put("driverName", text(d, "userName"))
                        .put("driverPhone", text(d, "phone")).put("phone", text(d, "phone"));
            }
            if (v != null) {
                son.put("vehicleId", text(v, "id")).put("plateNo", text(v, "plateNo")).put("vehicleName", text(v, "vehicleName"))
                        .put("vehicleModel", text(v, "vehicleModel"));
                JsonNode other = holder(u, task, "vehicleId", text(v, "id"));
                if (other != null) {
                    throw new Reply(111, text(v, "plateNo") + " already has task " + text(other, "orderNumber")
                            + " at that time");
                }
            }
        }
        if (sons.size() > 0) {
            JsonNode first = sons.get(0);
            task.put("driverName", text(first, "driverName")).put("driverPhone", text(first, "driverPhone"))
                    .put("plateNo", text(first, "plateNo")).put("vehicleName", text(first, "vehicleName"));
        }
        if (!task.has("schedulingStatus") || task.path("schedulingStatus").asInt() <= 2) {
            task.put("schedulingStatus", sons.size() > 0 ? 2 : 1);
        }
        // open for grabbing (1, or 4 once drivers are notified) while saved with the grab type (8) and no driver
        boolean grab = "8".equals(text(task, "schAssignType")) && text(task, "driverId").isEmpty();
        task.put("isGrab", !grab ? 2 : task.path("isGrab").asInt() == 4 ? 4 : 1);

        task.put("date", text(task, "startDate") + " " + text(task, "startTime"))
                .put("startStop", text(task, "startName")).put("endStop", text(task, "endName"));
        extend(task);
        if (parse(task, "routeJson", "routeDetail")) {
            ObjectNode route = (ObjectNode) task.get("routeDetail");
            String[] lats = text(route, "pathLats").split(",");
            String[] lngs = text(route, "pathLngs").split(",");
            ArrayNode points = route.putArray("pathPoints");
            for (int i = 0; i < Math.min(lats.length, lngs.length) && !lats[i].isEmpty(); i++) {
                points.addObject().put("lat", Double.parseDouble(lats[i])).put("lng", Double.parseDouble(lngs[i]));
            }
            route.set("waysPoints", route.remove("wayPoints"));
            route.remove(List.of("pathLats", "pathLngs"));
        }
        if (!text(task, "startLat").isEmpty()) {
            task.set("startWeather", weatherAt(task.path("startLat").asDouble(), task.path("startLng").asDouble()));
        }
        if (!text(task, "endLat").isEmpty()) {
            task.set("endWeather", weatherAt(task.path("endLat").asDouble(), task.path("endLng").asDouble()));
        }
        return task.get("id");
    }

    /** True when the item's startDate..endDate meets the request's fromDate..toDate (an end left out is open). */
    private static boolean inDates(JsonNode item, ObjectNode q) {
        String from = text(q, "fromDate");
        String to = text(q, "toDate");
        return (from.isEmpty() || text(item, "endDate").compareTo(from) >= 0)
                && (to.isEmpty() || text(item, "startDate").compareTo(to) <= 0);
    }

    private static boolean overlaps(JsonNode a, JsonNode b) {
        return (text(a, "startDate") + text(a, "startTime")).compareTo(text(b, "endDate") + text(b, "endTime")) < 0
                && (text(b, "startDate") + text(b, "startTime")).compareTo(text(a, "endDate") + text(a, "endTime")) < 0;
    }

    private static void name(ObjectNode item, String field, JsonNode from, String fromField) {
        if (from != null) {
            item.put(field, text(from, fromField));
        }
    }

    /** Reads a field sent as JSON text into the object field the app reads back; false when there is none. */
    private static boolean parse(ObjectNode item, String field, String into) {
        JsonNode tree;
        try {
            tree = JSON.readTree(text(item, field));
        } catch (Exception e) {
            throw new Reply(1, field + " is not valid JSON");
        }
        if (tree.isObject()) {
            item.set(into, tree);
        }
        return tree.isObject();
    }

    /** The extension fields sent as JSON text (extend) go to openExtend, which always holds a customize list. */
    private static void extend(ObjectNode item) {
        parse(item, "extend", "openExtend");
        item.withObjectProperty("openExtend").withArrayProperty("customize");
    }

    /** The fee by the valuation of the order type: base + per km x mileage + per hour x hours; the driver's share. */
    private static Object computeFee(ObjectNode q, ObjectNode u) {
        JsonNode valuation = byId(u, "orderType", text(q, "orderTypeId")).get("valuation");
        if (valuation == null) {
            throw new Reply(111, "this order type has no valuation");
        }
        double hours = 0;
        try {
            hours = Duration.between(time(text(q, "startDate") + " " + text(q, "startTime")),
                    time(text(q, "endDate") + " " + text(q, "endTime"))).toMinutes() / 60.0;
        } catch (RuntimeException e) {
            // without both times the fee goes by distance only
        }
        double mileage = q.path("mileage").asDouble();
        double jobFee = valuation.path("base").asDouble() + valuation.path("perKm").asDouble() * mileage
                + valuation.path("perHour").asDouble() * Math.max(0, hours);
        return JSON.createObjectNode().put("mileage", text(q, "mileage")).put("jobFee", String.format("%.2f", jobFee))
                .put("driverFee", String.format("%.2f", jobFee * valuation.path("driverRate").asDouble()));
    }

    // ---- cargo orders ----

    /** The goods of a cargo order get ids, and the order its contact's name and phone. */
    private static Object saveCargo(ObjectNode task, ObjectNode u) {
        if (!task.has("taskStatus")) {
            task.put("taskStatus", 1);
        }
        JsonNode sent = task.get("goods");
        if (sent != null && sent.isObject()) {
            task.set("goods", sent.has("goods") ? sent.get("goods") : JSON.createArrayNode().add(sent));
        }
        for (JsonNode g : task.withArrayProperty("goods")) {
            if (text(g, "id").isEmpty()) {
                ((ObjectNode) g).put("id", newId());
            }
            if (!g.has("goodsStatus")) {
                ((ObjectNode) g).put("goodsStatus", 1);
            }
            saveGoods((ObjectNode) g, u);
        }
        JsonNode contact = find(table(u, "contacts"), "id", text(task, "contactsId"));
        name(task, "contactsName", contact, "userName");
        name(task, "contactsPhone", contact, "phone");
        extend(task);
        return task.get("id");
    }

    private static Object saveGoods(ObjectNode g, ObjectNode u) {
        extend(g);
        name(g, "orderType", find(table(u, "orderType"), "id", text(g, "orderTypeId")), "typeName");
        return g.get("id");
    }

    /** The cargo orders in the dates, with how many of their goods have a driver. */
    private static Object cargoOrders(ObjectNode q, ObjectNode u) {
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode task : select(table(u, "goodsTask"), q, "taskType")) {
            if (inDates(task, q) && cargoStatus(task, q)) {
                rows.add(cargoOrder(task));
            }
        }
        return page(rows, q, true);
    }

    private static ObjectNode cargoOrder(JsonNode task) {
        int picked = 0;
        for (JsonNode g : task.path("goods")) {
            picked += text(g, "driverId").isEmpty() ? 0 : 1;
        }
        return task.<ObjectNode>deepCopy().put("customerName", text(task, "contactsName"))
                .put("pickedCount", String.valueOf(picked))
                .put("notPickedCount", String.valueOf(task.path("goods").size() - picked));
    }

    /** Gives the goods of a cargo order (id), or the goods in goodsIds, a driver and vehicle; an order whose
     *  goods all have one is dispatched: its sons are their drivers. */
    private static Object assignCargo(ObjectNode q, ObjectNode u) {
        JsonNode driver = byId(u, "driver", text(q, "driverId"));
        JsonNode vehicle = find(table(u, "vehicle"), "id", text(q, "vehicleId"));
        int count = 0;
        for (JsonNode task : table(u, "goodsTask")) {
            ArrayNode sons = ((ObjectNode) task).putArray("sons");
            int picked = 0;
            for (JsonNode g : task.path("goods")) {
                ObjectNode goods = (ObjectNode) g;
                if (text(q, "id").isEmpty() ? listed(text(q, "goodsIds"), text(g, "id")) : text(q, "id").equals(text(task, "id"))) {
                    goods.put("driverId", text(driver, "id")).put("driverName", text(driver, "userName"))
                            .put("driverPhone", text(driver, "phone")).put("vehicleId", text(q, "vehicleId")).put("goodsStatus", 2);
                    name(goods, "plateNo", vehicle, "plateNo");
                    count++;
                }
                picked += text(g, "driverId").isEmpty() ? 0 : 1;
                if (!text(g, "driverId").isEmpty() && find(sons, "driverId", text(g, "driverId")) == null) {
                    sons.addObject().put("id", text(g, "driverId")).put("driverId", text(g, "driverId"))
                            .put("driverName", text(g, "driverName")).put("driverPhone", text(g, "driverPhone"))
                            .put("vehicleId", text(g, "vehicleId")).put("plateNo", text(g, "plateNo"))
                            .put("taskStatus", task.path("taskStatus").asInt());
                }
            }
            if (picked < task.path("goods").size()) {
                sons.removeAll();
            }
        }
        if (count == 0) {
            throw new Reply(1, "no goods to assign");
        }
        return count;
    }

    /** The goods board: one row a goods item, with its order's contact, dates and extension fields. */
    private static Object cargoBoard(ObjectNode q, ObjectNode u) {
        List<JsonNode> rows = new ArrayList<>();
        for (JsonNode task : select(table(u, "goodsTask"), q, "taskType")) {
            for (JsonNode g : inDates(task, q) ? task.path("goods") : JSON.createArrayNode()) {
                ObjectNode row = g.deepCopy();
                if (!row.has("taskStatus")) {
                    row.put("taskStatus", task.path("taskStatus").asInt());
                }
                row.put("contactsTaskId", text(task, "id")).put("taskNumber", text(task, "taskNumber"))
                        .put("customerName", text(task, "contactsName"))
                        .put("contactsName", text(task, "contactsName")).put("contactsPhone", text(task, "contactsPhone"))
                        .put("startDate", text(task, "startDate")).put("endDate", text(task, "endDate"))
                        .put("date", text(task, "startDate") + " " + text(task, "startTime"));
                row.set("taskOpenExtend", task.get("openExtend"));
                if (cargoStatus(row, q)) {
                    rows.add(row);
                }
            }
        }
        return page(rows, q, true);
    }

    /** True when the board's status picker (taskStatus: the scheduling flags it offers, summed; none is all) holds the
     *  cargo status as the app shows it: 0 or 1 pending, 2 notified, 4 accepted, 8 completed (the picker's 16). */
    private static boolean cargoStatus(JsonNode item, ObjectNode q) {
        int status = q.path("taskStatus").asInt(0);
        int own = item.path("taskStatus").asInt();
        return status == 0 || status > 0 && ((own == 8 ? 16 : Math.max(own, 1)) & status) != 0;
    }

    /** The cargo order holding the goods item, and the item. */
    private static JsonNode[] goods(ObjectNode u, String id) {
        for (JsonNode task : table(u, "goodsTask")) {
            for (JsonNode g : task.path("goods")) {
                if (text(g, "id").equals(id)) {
                    return new JsonNode[]{task, g};
                }
            }
        }
        throw new Reply(1, "no such goods: " + id);
    }

    /** Splits a goods item into parts of the given quantities ("3,3,4"). */
    private static Object spliceGoods(ObjectNode q, ObjectNode u) {
        JsonNode[] found = goods(u, text(q, "id"));
        ArrayNode list = (ArrayNode) found[0].get("goods");
        String[] parts = text(q, "index").split(",");
        int sum = 0;
        for (String p : parts) {
            sum += Integer.parseInt(p.trim());
        }
        if (sum != found[1].path("quantity").asInt()) {
            throw new Reply(1, "the parts must add up to the quantity");
        }
        ((ObjectNode) found[1]).put("quantity", parts[0].trim());
        for (int i = 1; i < parts.length; i++) {
            list.add(found[1].<ObjectNode>deepCopy().put("id", newId()).put("quantity", parts[i].trim()));
        }
        return parts.length;
    }

    // ---- approvals and violations ----

    /** Approves (4) or vetoes (8) the pending approval of a record; the record then needs no more approval. */
    private static Object decide(ObjectNode u, ObjectNode q, int status) {
        List<JsonNode> pending = select(table(u, "approval"), q.deepCopy().put("approvalStatus", 1),
                "type", "typeId", "approvalStatus");
        if (pending.isEmpty()) {
            throw new Reply(1, "nothing waits for approval here");
        }
        for (JsonNode a : pending) {
            ((ObjectNode) a).put("approvalStatus", status).put("remark", text(q, "remark"))
                    .put("managerName", text(u, "nickname")).put("gmtModified", LocalDateTime.now().format(TIME));
        }
        ObjectNode record = find(table(u, kind(q)), "id", text(q, "typeId"));
        if (record != null) {
            record.put("needApprove", "0");
        }
        return pending.size();
    }

    /** The kind of an approval by its type: 1 scheduling, 2 expense, 4 leave, 8 maintenance. */
    private static String kind(JsonNode approval) {
        return APPROVAL_KINDS[Integer.numberOfTrailingZeros(approval.path("type").asInt()) % APPROVAL_KINDS.length];
    }

    /** Violations of a vehicle (by the given field) in the date range; handled "1" open, "2" handled, "3" both. */
    private static List<JsonNode> violations(ObjectNode u, ObjectNode q, String by) {
        ObjectNode filter = q.deepCopy();
        if ("3".equals(text(q, "handled"))) {
            filter.remove("handled");
        }
        List<JsonNode> out = new ArrayList<>();
        for (JsonNode v : select(table(u, "violation"), filter, by, "handled")) {
            if (inDays(text(v, "date"), q)) {
                out.add(v);
            }
        }
        return out;
    }

    /** True when the date's day lies in the request's fromDate..toDate (an end left out is open). */
    private static boolean inDays(String date, ObjectNode q) {
        String day = date.substring(0, Math.min(10, date.length()));
        return (text(q, "fromDate").isEmpty() || day.compareTo(text(q, "fromDate")) >= 0)
                && (text(q, "toDate").isEmpty() || day.compareTo(text(q, "toDate")) <= 0);
    }
}
