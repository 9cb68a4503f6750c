/*
 * register has the server's Store load delivery.json and binds each handler to a path on the
 * StandInServer. Each handler first resolves the calling user through Rejection.user and turns bad
 * input into a thrown Rejection carrying a message. Most reads hand back deep copies of stored
 * rows, while claim and return, job creation and private-number binding change stored rows in
 * place. The paged listings go through page, which slices the rows by currentPage and pageSize and
 * puts the total in udf1. Job creation and both job-type queries share jobTypeOfDay: a schedule or
 * frequency gives REGULAR while it has no uncanceled job on that day, and TEMP once it has one.
 * Scan counts come from the scans table through scannedSubCodes, which keys each scan by the first
 * 14 characters of its code.
 */
package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Delivery: the site's dispatch list, call records and private-number calls of a waybill, the
 * site's phones, site vehicle jobs (with their drivers, vehicles, schedules and merge-car
 * applications) and the courier stations near a position.
 */
final class DeliveryEndpoints {
    private static final long SCAN_TYPE_ARRIVE = 105L;
    private static final long SCAN_TYPE_DISPATCH = 106L;
    /** Courier stations farther than this many metres from the position are not "near". */
    private static final double STATION_RADIUS = 5000;

    private DeliveryEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("delivery.json");

        // The site's dispatch orders not signed yet, optionally of one dispatcher or matching a
        // waybill code, without those already dispatch-scanned when removeScan; udf1 is the total.
        server.on("dispatchOrder/searchDispatchOrderBySo", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            long site = user.path("ownerSiteId").asLong();
            if (so.path("dispSiteId").asLong() != site) {
                throw new Rejection("只能查询本网点的派件");
            }
            String dispatcher = Json.text(so, "dispatcherId");
            String key = Json.text(so, "udf1");
            boolean removeScan = so.path("removeScan").asBoolean(false);
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode order : store.where("dispatchOrders", "dispSiteId", site)) {
                String code = Json.text(order, "code");
                if ("SIGNED".equals(Json.text(order, "status"))
                        || (dispatcher != null && !dispatcher.equals(Json.text(order, "dispatcherId")))
                        || (key != null && !code.contains(key) && !key.startsWith(code))
                        || (removeScan && !scannedSubCodes(store, code, site, SCAN_TYPE_DISPATCH).isEmpty())) {
                    continue;
                }
                rows.add(order.deepCopy());
            }
            return page(rows, so);
        });

        // Gives the orders to the dispatcher they carry, or takes them back when it is empty: the
        // site's "claim" and "return" both come here.
        server.on("dispatchOrder/updateBatchDispatcher", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode items = call.dataList();
            if (items.size() == 0) {
                throw new Rejection("请选择运单");
            }
            List<ObjectNode> orders = new ArrayList<>();
            for (JsonNode item : items) {
                String code = Rejection.required(item, "code", "运单号不能为空");
                ObjectNode order = store.find("dispatchOrders", "code", code);
                if (order == null) {
                    throw new Rejection("运单" + code + "不存在");
                }
                if (order.path("dispSiteId").asLong() != user.path("ownerSiteId").asLong()) {
                    throw new Rejection("运单" + code + "不属于本网点");
                }
                String dispatcherId = Json.text(item, "dispatcherId");
                if (dispatcherId != null) {
                    ObjectNode dispatcher = store.find("users", "id", dispatcherId);
                    if (dispatcher == null || dispatcher.path("ownerSiteId").asLong() != user.path("ownerSiteId").asLong()) {
                        throw new Rejection("派件员不属于本网点");
                    }
                }
                orders.add(order);
            }
            for (int i = 0; i < orders.size(); i++) {
                ObjectNode order = orders.get(i);
                JsonNode item = items.get(i);
                for (String field : new String[]{"dispatcherId", "dispatcherName", "dispatcherNameCN"}) {
                    if (Json.text(item, field) == null) {
                        order.remove(field);
                    } else {
                        order.set(field, item.get(field));
                    }
                }
                order.put("lockVersion", order.path("lockVersion").asLong() + 1);
            }
            List<ObjectNode> copies = new ArrayList<>();
            orders.forEach(o -> copies.add(o.deepCopy()));
            return Reply.okList(copies);
        });

        // How many sub-orders of each waybill have an arrival scan at the user's site.
        server.on("dispatchOrder/searchArrNum", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode codes = call.data().path("codes");
            if (codes.size() == 0) {
                throw new Rejection("单号不能为空");
            }
            List<ObjectNode> counts = new ArrayList<>();
            for (JsonNode code : codes) {
                ObjectNode count = Json.object();
                count.put("code", code.asText());
                count.put("arrScanCount", scannedSubCodes(store, code.asText(), user.path("ownerSiteId").asLong(), SCAN_TYPE_ARRIVE).size());
                counts.add(count);
            }
            return Reply.okList(counts);
        });

        // The sender and the receiver of a waybill, as the phone book of its calls.
        server.on("ipPhone/listCustomerInfoBy", call -> {
            Rejection.user(store, call);
            return Reply.okList(customers(store, call.data().asText()));
        });

        server.on("ipPhone/listCustomerInfoByProcess", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            List<ObjectNode> customers = customers(store, Json.text(so, "code"));
            customers.forEach(c -> c.set("process", so.get("process")));
            return Reply.okList(customers);
        });

        // A private number that connects the user to the customer for this waybill; the binding is
        // kept, and the same user, customer and waybill get the same number again.
        server.on("ipPhone/queryVirtualCustomerPhone", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode rtp = call.data();
            String phone = Json.text(rtp, "customerPhone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                throw new Rejection("请输入正确11位手机号");
            }
            String code = Rejection.required(rtp, "code", "运单号不能为空");
            if (TraceEndpoints.waybill(store, mainCode(code)) == null) {
                throw new Rejection("未找到运单信息");
            }
            for (ObjectNode binding : store.where("virtualBindings", "customerPhone", phone)) {
                if (code.equals(Json.text(binding, "code")) && binding.path("userId").asLong() == user.path("id").asLong()) {
                    return Reply.ok(Json.text(binding, "virtualNumber"));
                }
            }
            ObjectNode binding = Json.object();
            binding.put("customerPhone", phone);
            binding.put("code", code);
            binding.set("expressCode", rtp.get("expressCode"));
            binding.set("process", rtp.get("process"));
            binding.put("userId", user.path("id").asLong());
            binding.put("courierPhone", Json.text(user, "mobile"));
            store.insert("virtualBindings", binding);
            binding.put("virtualNumber", String.format("170%08d", binding.path("id").asLong()));
            return Reply.ok(Json.text(binding, "virtualNumber"));
        });

        // The recorded calls of a waybill, newest first.
        server.on("ipPhone/listCallRecordBy", call -> {
            Rejection.user(store, call);
            String code = call.data().asText();
            if (code.trim().isEmpty()) {
                throw new Rejection("运单号不能为空");
            }
            List<ObjectNode> records = new ArrayList<>();
            store.where("callRecords", "expressCode", code).forEach(r -> records.add(r.deepCopy()));
            records.sort(Comparator.comparing((ObjectNode r) -> r.path("startTime").asText()).reversed());
            return Reply.okList(records);
        });

        // The phones of a site: its service phone, its managers' phones and its IP extensions.
        server.on("pickUpOrder/getSitePhone", call -> {
            Rejection.user(store, call);
            ObjectNode site = store.find("sites", "id", call.data().asLong());
            if (site == null) {
                throw new Rejection("网点不存在");
            }
            ObjectNode phones = Json.object();
            phones.set("phone", site.get("phone"));
            ObjectNode more = store.find("sitePhones", "siteId", site.get("id").asLong());
            if (more != null) {
                for (String field : new String[]{"salePhone", "reMark", "hostNumber", "extension"}) {
                    phones.set(field, more.get(field));
                }
            }
            return Reply.ok(phones);
        });

        registerSiteJobs(server, store);
        registerCourierStations(server, store);
    }

    private static void registerSiteJobs(StandInServer server, Store store) {
        // The site's vehicle jobs, newest first, optionally matching a job code.
        server.on("siteJob/pageList", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            String key = Json.text(so, "code");
            List<ObjectNode> jobs = new ArrayList<>();
            for (ObjectNode job : store.where("siteJobs", "siteId", user.path("ownerSiteId").asLong())) {
                if (key == null || Json.text(job, "code").contains(key) || key.equals(Json.text(job, "shortCode"))) {
                    jobs.add(job.deepCopy());
                }
            }
            jobs.sort(Comparator.comparingLong((ObjectNode j) -> j.path("id").asLong()).reversed());
            return page(jobs, so);
        });

        server.on("siteJob/find", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode job = store.find("siteJobs", "id", call.data().asLong());
            if (job == null) {
                throw new Rejection("车次不存在");
            }
            if (job.path("siteId").asLong() != user.path("ownerSiteId").asLong()) {
                throw new Rejection("无权查看该车次");
            }
            return Reply.ok(job.deepCopy());
        });

        server.on("siteJob/create", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode job = ((ObjectNode) call.data()).deepCopy();
            ObjectNode site = site(store, Rejection.required(job, "siteId", "交接件网点不能为空"), "交接件网点不存在");
            ObjectNode hub = site(store, Rejection.required(job, "hubId", "交接件分拨不能为空"), "交接件分拨不存在");
            String type = Rejection.required(job, "type", "交接件类型不能为空");
            String day = day(Rejection.required(job, "dispatchingDate", "派车日期不能为空"));
            Rejection.required(job, "licensePlate", "需要车牌号");
            Rejection.required(job, "driverName", "需要填写司机姓名");
            Rejection.required(job, "driverMobile", "需要填写司机手机号");
            String jobType;
            if (Json.text(job, "scheduleId") != null) {
                ObjectNode schedule = store.find("siteSchedules", "id", job.get("scheduleId").asLong());
                if (schedule == null || !sameLine(schedule, job, type)) {
                    throw new Rejection("班次不存在");
                }
                job.set("scheduleCode", schedule.get("code"));
                jobType = jobTypeOfDay(store, "scheduleId", schedule.get("id").asText(), day);
            } else if (Json.text(job, "frequencyId") != null) {
                ObjectNode frequency = store.find("siteFrequencies", "id", job.get("frequencyId").asLong());
                if (frequency == null || !sameLine(frequency, job, type)) {
                    throw new Rejection("频次不存在");
                }
                jobType = jobTypeOfDay(store, "frequencyId", frequency.get("id").asText(), day);
            } else {
                throw new Rejection("没有班次或频次信息");
            }
            List<String> mergedSites = new ArrayList<>();
            List<ObjectNode> applies = new ArrayList<>();
            for (JsonNode applyId : job.path("mergeCarApplyIds")) {
                ObjectNode apply = store.find("mergeCarApplies", "id", applyId.asLong());
                if (apply == null || !"APPLY".equals(Json.text(apply, "status"))) {
                    throw new Rejection("合车申请已失效");
                }
                applies.add(apply);
                mergedSites.add(Json.text(store.find("sites", "id", apply.path("applySiteId").asLong()), "name"));
            }
            job.remove("id");
            job.put("jobType", jobType);
            job.put("siteCode", Json.text(site, "code"));
            job.put("siteName", Json.text(site, "name"));
            job.put("hubCode", Json.text(hub, "code"));
            job.put("hubName", Json.text(hub, "name"));
            job.put("jobStatus", "DRAFT");
            job.put("createType", "SITE_CREATE");
            job.put("currentSite", true);
            job.set("creatorId", user.get("id"));
            job.put("creatorName", Json.text(user, "userNameCN"));
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            job.put("createdTime", now);
            job.put("updatedTime", now);
            if (!mergedSites.isEmpty()) {
                job.put("mergeCarSiteNames", String.join(",", mergedSites));
            }
            store.insert("siteJobs", job);
            job.put("code", "PC" + day.replace("-", "") + String.format("%04d", job.get("id").asLong()));
            job.put("shortCode", Json.text(site, "code") + "-" + store.where("siteJobs", "siteId", site.get("id").asLong()).size());
            for (ObjectNode apply : applies) {
                apply.put("status", "MERGED");
                apply.set("siteJobId", job.get("id"));
            }
            return Reply.ok(job.deepCopy());
        });

        // The site's own drivers, by part of the name.
        server.on("siteDriver/pageList", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            String name = Json.text(so, "fuzzyName");
            List<ObjectNode> drivers = new ArrayList<>();
            for (ObjectNode driver : store.where("siteDrivers", "siteId", user.path("ownerSiteId").asLong())) {
                if (name == null || Json.text(driver, "name").contains(name)) {
                    drivers.add(driver.deepCopy());
                }
            }
            return page(drivers, so);
        });

        // The vehicles of an owner site, by audit status and part of the plate; those the given
        // site uses often come first, marked commonUse.
        server.on("siteVehicle/pageList", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            String owner = Rejection.required(so, "siteId", "车辆所属网点不能为空");
            String audit = Json.text(so, "auditStatus");
            String plate = Json.text(so, "fuzzyLicensePlate");
            long usedBy = so.path("commonUseSiteId").asLong();
            List<ObjectNode> vehicles = new ArrayList<>();
            for (ObjectNode vehicle : store.where("siteVehicles", "siteId", owner)) {
                if ((audit != null && !audit.equals(Json.text(vehicle, "auditStatus")))
                        || (plate != null && !Json.text(vehicle, "licensePlate").contains(plate.toUpperCase()))) {
                    continue;
                }
                ObjectNode shown = vehicle.deepCopy();
                shown.remove("commonUseSiteIds");
                boolean common = false;
                for (JsonNode id : vehicle.path("commonUseSiteIds")) {
                    common |= id.asLong() == usedBy;
                }
                shown.put("commonUse", common);
                vehicles.add(shown);
            }
            vehicles.sort(Comparator.comparing((ObjectNode v) -> !v.path("commonUse").asBoolean()));
            return page(vehicles, so);
        });

        // Open applications of other sites to share the car of this site for this kind of job.
        server.on("mergeCarApply/searchMergeCarSite", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            String carSite = Rejection.required(so, "carSiteId", "交接件网点不能为空");
            String type = Rejection.required(so, "taskType", "交接件类型不能为空");
            List<ObjectNode> options = new ArrayList<>();
            for (ObjectNode apply : store.where("mergeCarApplies", "carSiteId", carSite)) {
                if (!type.equals(Json.text(apply, "taskType")) || !"APPLY".equals(Json.text(apply, "status"))) {
                    continue;
                }
                ObjectNode site = store.find("sites", "id", apply.path("applySiteId").asLong());
                ObjectNode option = Json.object();
                option.set("id", site.get("id"));
                option.set("code", site.get("code"));
                option.set("name", site.get("name"));
                option.put("taskType", type);
                option.put("carSiteId", Long.parseLong(carSite));
                option.set("mergeCarApplyId", apply.get("id"));
                options.add(option);
            }
            return Reply.okList(options);
        });

        // The hubs the site has schedules or frequencies with, for this kind of job.
        server.on("scheduleSite/searchScheduleSite", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            String site = Rejection.required(so, "scheduleSiteId", "交接件网点不能为空");
            String type = Rejection.required(so, "scheduleDispatchType", "交接件类型不能为空");
            Set<Long> hubIds = new LinkedHashSet<>();
            for (String table : new String[]{"siteSchedules", "siteFrequencies"}) {
                for (ObjectNode line : store.where(table, "siteId", site)) {
                    if (type.equals(Json.text(line, "type"))) {
                        hubIds.add(line.path("hubId").asLong());
                    }
                }
            }
            List<ObjectNode> hubs = new ArrayList<>();
            hubIds.forEach(id -> hubs.add(store.find("sites", "id", id).deepCopy()));
            return Reply.okList(hubs);
        });

        server.on("siteSchedule/findMinScheduleInOperationDayBySoNew", call -> scheduleOfDay(store, call, true));
        server.on("siteSchedule/findMaxScheduleInOperationDayBySoNew", call -> scheduleOfDay(store, call, false));

        // The first job of a schedule on a day is the regular one (正班), any further one is extra (加班).
        server.on("siteSchedule/findJobTypeByScheduleId", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            ObjectNode schedule = store.find("siteSchedules", "id", Rejection.required(so, "scheduleId", "班次不能为空"));
            if (schedule == null) {
                throw new Rejection("班次不存在");
            }
            String day = day(Rejection.required(so, "dispatchingDate", "派车日期不能为空"));
            return Reply.ok(jobTypeOfDay(store, "scheduleId", schedule.get("id").asText(), day));
        });

        server.on("siteSchedule/findJobTypeByFrequency", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            String rate = Rejection.required(so, "frequencyRateDispatch", "请选择频次");
            String day = day(Rejection.required(so, "dispatchingDate", "派车日期不能为空"));
            for (ObjectNode frequency : store.where("siteFrequencies", "siteId", so.path("siteId").asLong())) {
                if (frequency.path("hubId").asLong() == so.path("hubId").asLong() && rate.equals(Json.text(frequency, "rateDispatch"))) {
                    return Reply.ok(jobTypeOfDay(store, "frequencyId", frequency.get("id").asText(), day));
                }
            }
            throw new Rejection("频次不存在");
        });
    }

    private static void registerCourierStations(StandInServer server, Store store) {
        // Stations within reach of the position, nearest first, optionally by part of the name.
        server.on("courierStation/queryStations", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            double lat = so.path("latitude").asDouble();
            double lng = so.path("longitude").asDouble();
            if (lat == 0 && lng == 0) {
                throw new Rejection("没有定位信息");
            }
            String name = Json.text(so, "fuzzyStationName");
            List<ObjectNode> stations = new ArrayList<>();
            for (ObjectNode station : store.table("courierStations")) {
                double distance = distance(lat, lng, station.path("latitude").asDouble(), station.path("longitude").asDouble());
                if (distance > STATION_RADIUS || (name != null && !Json.text(station, "stationName").contains(name))) {
                    continue;
                }
                ObjectNode shown = station.deepCopy();
                shown.remove("stationPhone");
                shown.put("distance", Math.round(distance * 10) / 10.0);
                stations.add(shown);
            }
            stations.sort(Comparator.comparingDouble(s -> s.path("distance").asDouble()));
            return Reply.okList(stations);
        });

        server.on("courierStation/queryStationPhone", call -> {
            Rejection.user(store, call);
            ObjectNode station = store.find("courierStations", "stationId",
                    Rejection.required(call.data(), "stationId", "请选择驿站"));
            if (station == null) {
                throw new Rejection("驿站不存在");
            }
            String phone = Json.text(station, "stationPhone");
            if (phone == null) {
                throw new Rejection("该驿站未登记电话");
            }
            return Reply.ok(phone);
        });
    }

    /**
     * The schedule of the site-hub line on the day (the first of the day for Min, the last for
     * Max), or the line's frequencies when it runs by frequency, with times on that day.
     */
    private static ObjectNode scheduleOfDay(Store store, Call call, boolean first) {
        Rejection.user(store, call);
        JsonNode so = call.data();
        ObjectNode site = site(store, Rejection.required(so, "siteId", "交接件网点不能为空"), "交接件网点不存在");
        ObjectNode hub = site(store, Rejection.required(so, "hubId", "交接件分拨不能为空"), "交接件分拨不存在");
        String type = Rejection.required(so, "type", "交接件类型不能为空");
        String day = day(Rejection.required(so, "dispatchingDate", "派车日期不能为空"));
        ObjectNode result = Json.object();
        ArrayNode frequencies = result.putArray("frequencyList");
        for (ObjectNode frequency : store.where("siteFrequencies", "siteId", site.get("id").asLong())) {
            if (sameLine(frequency, so, type)) {
                ObjectNode shown = frequency.deepCopy();
                onDay(shown, day, hub, site);
                frequencies.add(shown);
            }
        }
        ObjectNode chosen = null;
        for (ObjectNode schedule : store.where("siteSchedules", "siteId", site.get("id").asLong())) {
            if (sameLine(schedule, so, type) && (chosen == null
                    || (first == schedule.path("seqNum").asLong() < chosen.path("seqNum").asLong()))) {
                chosen = schedule;
            }
        }
        if (chosen != null) {
            ObjectNode shown = chosen.deepCopy();
            onDay(shown, day, hub, site);
            shown.put("dispatchingDate", day + " 00:00:00");
            result.set("siteSchedule", shown);
        }
        return Reply.ok(result);
    }

    private static boolean sameLine(JsonNode line, JsonNode so, String type) {
        return line.path("siteId").asLong() == so.path("siteId").asLong()
                && line.path("hubId").asLong() == so.path("hubId").asLong()
                && type.equals(Json.text(line, "type"));
    }

    private static void onDay(ObjectNode line, String day, ObjectNode hub, ObjectNode site) {
        line.put("arriveDate", day + " " + line.remove("arriveTime").asText());
        line.put("leaveDate", day + " " + line.remove("leaveTime").asText());
        line.set("hubName", hub.get("name"));
        line.set("hubCode", hub.get("code"));
        line.set("siteName", site.get("name"));
        line.set("siteCode", site.get("code"));
    }

    private static String jobTypeOfDay(Store store, String field, String id, String day) {
        for (ObjectNode job : store.where("siteJobs", field, id)) {
            if (day.equals(day(Json.text(job, "dispatchingDate"))) && !"CANCELED".equals(Json.text(job, "jobStatus"))) {
                return "TEMP";
            }
        }
        return "REGULAR";
    }

    private static ObjectNode site(Store store, String id, String missing) {
        ObjectNode site = store.find("sites", "id", id);
        if (site == null) {
            throw new Rejection(missing);
        }
        return site;
    }

    /** The day part of the app's "yyyy-MM-dd HH:mm:ss" dates. */
    private static String day(String date) {
        return date == null || date.length() < 10 ? "" : date.substring(0, 10);
    }

    /** The sender and the receiver of the waybill, as RecordTelPackage rows. */
    private static List<ObjectNode> customers(Store store, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new Rejection("运单号不能为空");
        }
        ObjectNode order = TraceEndpoints.waybill(store, mainCode(code));
        if (order == null) {
            throw new Rejection("未找到运单信息");
        }
        List<ObjectNode> customers = new ArrayList<>();
        customers.add(customer(order, "寄件人", "send", code));
        customers.add(customer(order, "收件人", "accept", code));
        return customers;
    }

    private static ObjectNode customer(ObjectNode order, String type, String prefix, String code) {
        ObjectNode customer = Json.object();
        customer.put("customerType", type);
        customer.set("customerName", order.get(prefix + "Person"));
        customer.set("customerPhone", order.get(prefix + "Phone"));
        customer.set("customerAddress", order.get(prefix + "Address"));
        customer.put("expressCode", code);
        return customer;
    }

    /** The sub-orders of the waybill with a scan of the type at the site (the scans of scan.json). */
    private static Set<String> scannedSubCodes(Store store, String code, long site, long type) {
        Set<String> subs = new LinkedHashSet<>();
        for (ObjectNode scan : store.table("scans")) {
            String scanned = Json.text(scan, "code");
            if (scanned != null && scanned.length() >= 14 && scanned.startsWith(code)
                    && scan.path("scanSiteId").asLong() == site && scan.path("scanTypeId").asLong() == type) {
                subs.add(scanned.substring(0, 14));
            }
        }
        return subs;
    }

    private static String mainCode(String code) {
        return code.length() > 11 ? code.substring(0, 11) : code;
    }

    /** One page of the rows (currentPage from 1), with the total in udf1. */
    private static ObjectNode page(List<ObjectNode> rows, JsonNode so) {
        int page = so.path("currentPage").asInt();
        int size = so.path("pageSize").asInt();
        if (page < 1 || size < 1) {
            throw new Rejection("分页参数错误");
        }
        int from = Math.min((page - 1) * size, rows.size());
        return Reply.okList(rows.subList(from, Math.min(from + size, rows.size()))).put("udf1", rows.size());
    }

    /** Great-circle distance in metres. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
