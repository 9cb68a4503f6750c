package stubs.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.LongNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Problem reports: the types a report is filed under (problemTypes: second-level types by source,
 * concrete types by parent, each with the details it asks for), the reports themselves
 * (problems, one row a waybill and type, with the receiving sites in acceptSiteIds), their
 * pictures and videos (attachments rows with originType GT_PROBLEM_NEW, served by
 * attachment/file), the receivers' replies (problemReplies) and reports on a problem
 * (problemReports). Waybills are the rows of transOrders, scans those of scans.
 */
final class ProblemEndpoints {
    /** Detail values of a type: who receives the report. */
    private static final long RECEIVER_SEND_SITE = 857L;
    private static final long RECEIVER_DISP_SITE = 858L;
    private static final long RECEIVER_SEND_PARENT = 859L;
    private static final long RECEIVER_LAST_SCAN_SITE = 860L;
    /** Detail property of a receiver, and detail type of a sub-order. */
    private static final long PROPERTY_RECEIVER = 838L;
    private static final long PROPERTY_SUB_ORDER = 839L;
    private static final long REGISTER_REMARK = 868L;
    private static final long DISPATCH_LATER = 1175L;
    private static final long OVER_WEIGHT_CUBIC = 1174L;
    private static final List<String> OPEN = Arrays.asList("WAITING_PROCESS", "PROCESSING");

    private ProblemEndpoints() {
    }

    static void register(StandInServer server) {
        Store store = server.store;
        store.load("problem.json");

        // The waybill a report is filed for, with the sites that may receive it; unknown: no data.
        server.on("problem/searchTransOrderByCode", call -> {
            Rejection.user(store, call);
            String code = call.data().asText("").trim();
            if (code.isEmpty()) {
                throw new Rejection("运单号不能为空");
            }
            ObjectNode order = store.find("transOrders", "code", ScanEndpoints.mainCode(code));
            return Reply.ok(order == null ? null : waybill(store, order));
        });

        // Second-level types of a source, or the concrete types under a parent.
        server.on("problemNew/searchProblemTypeByParent", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            List<ObjectNode> types = new ArrayList<>();
            for (ObjectNode type : store.table("problemTypes")) {
                boolean match = so.hasNonNull("parentId")
                        ? type.path("parentId").asLong() == so.path("parentId").asLong()
                        : !type.hasNonNull("parentId") && type.path("platformId").asLong() == so.path("platformId").asLong()
                        && type.path("sourceId").asLong() == so.path("sourceId").asLong();
                if (match) {
                    types.add(type);
                }
            }
            types.sort((a, b) -> Long.compare(a.path("sortIndex").asLong(Long.MAX_VALUE), b.path("sortIndex").asLong(Long.MAX_VALUE)));
            return Reply.okList(types);
        });

        // The sites that receive a report of these types: udf1 tells which detail each stands for.
        server.on("problemNew/searchAcceptSite", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.data();
            ObjectNode order = AcceptEndpoints.order(store, Json.text(req, "code"));
            List<ObjectNode> sites = new ArrayList<>();
            for (JsonNode typeId : req.path("problemTypeIdList")) {
                for (JsonNode detail : type(store, typeId.asLong()).path("problemTypeDetailVoList")) {
                    long value = detail.path("valueId").asLong();
                    ObjectNode site = store.find("sites", "id", receiverSite(store, user, order, value));
                    if (site != null) {
                        ObjectNode shown = site.deepCopy();
                        shown.put("udf1", String.valueOf(value));
                        sites.add(shown);
                    }
                }
            }
            return Reply.okList(sites);
        });

        // Files a report, one a type; the answer is the new ids, which the uploads attach to.
        server.on("problemNew/createProblemNew", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode req = call.data();
            ObjectNode order = AcceptEndpoints.order(store, Rejection.required(req, "code", "运单号不能为空"));
            if (req.path("problemTypeIdList").size() == 0) {
                throw new Rejection("请选择问题件类型");
            }
            List<ObjectNode> receivers = new ArrayList<>();
            List<String> subCodes = new ArrayList<>();
            String dispatchDate = null;
            for (JsonNode detail : req.path("problemNewDetailVos")) {
                long property = detail.path("problemPropertyId").asLong();
                if (property == PROPERTY_RECEIVER) {
                    ObjectNode site = store.find("sites", "id", detail.path("valueId").asLong());
                    if (site == null) {
                        throw new Rejection("接收方网点" + detail.path("valueId").asLong() + "不存在");
                    }
                    receivers.add(site);
                } else if (property == PROPERTY_SUB_ORDER) {
                    String sub = Json.text(detail, "value");
                    if (sub == null || sub.length() < 14 || !ScanEndpoints.isCodeOf(order, sub)) {
                        throw new Rejection("子单" + sub + "不属于运单" + Json.text(order, "code"));
                    }
                    subCodes.add(sub);
                } else if (property == DISPATCH_LATER) {
                    dispatchDate = Json.text(detail, "value");
                }
            }
            if (receivers.isEmpty()) {
                throw new Rejection("至少要有一个接收方");
            }
            List<ObjectNode> types = new ArrayList<>();
            for (JsonNode typeId : req.path("problemTypeIdList")) {
                ObjectNode type = type(store, typeId.asLong());
                for (JsonNode detail : type.path("problemTypeDetailVoList")) {
                    long value = detail.path("valueId").asLong();
                    if (value == REGISTER_REMARK && Json.text(req, "registerRemark") == null) {
                        throw new Rejection(Json.text(type, "name") + "必须填写登记备注");
                    }
                    if (detail.path("detailTypeId").asLong() == PROPERTY_SUB_ORDER && subCodes.isEmpty()) {
                        throw new Rejection(Json.text(type, "name") + "必须关联子单");
                    }
                    if (value == DISPATCH_LATER && dispatchDate == null) {
                        throw new Rejection(Json.text(type, "name") + "必须填写计划派送时间");
                    }
                    if (value == OVER_WEIGHT_CUBIC && req.path("weight").asDouble() <= 0) {
                        throw new Rejection(Json.text(type, "name") + "必须填写实际重量");
                    }
                }
                types.add(type);
            }
            List<JsonNode> ids = new ArrayList<>();
            for (ObjectNode type : types) {
                ids.add(LongNode.valueOf(problem(store, user, order, type, req, receivers, subCodes).get("id").asLong()));
            }
            return Reply.okList(ids);
        });

        // Pictures of reports queued on the phone: req holds the report ids joined by "|", each
        // part is named by the picture group's detail value.
        server.on("problemNew/uploadProblemImageForV5App", call -> {
            ObjectNode user = Rejection.user(store, call);
            String joined = call.data().asText("");
            List<ObjectNode> problems = new ArrayList<>();
            for (String id : joined.split("\\|")) {
                problems.add(ownProblem(store, user, id));
            }
            attach(store, user, call, problems);
            return Reply.ok(null);
        });

        // The video of reports: req's problemIdList, one part named by the video detail value.
        server.on("problemNew/uploadProblemVideoForV5App", call -> {
            ObjectNode user = Rejection.user(store, call);
            List<ObjectNode> problems = new ArrayList<>();
            for (JsonNode id : call.data().path("problemIdList")) {
                problems.add(ownProblem(store, user, id.asText()));
            }
            attach(store, user, call, problems);
            return Reply.ok(null);
        });

        // The reports the user filed since a time, newest first, a page at a time.
        server.on("problemNew/searchProblemNew", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            long person = so.path("registerPersonId").asLong(user.get("id").asLong());
            String since = Json.text(so, "registerStartTime");
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode problem : store.where("problems", "registerPersonId", person)) {
                if (problem.path("registerSiteId").asLong() == user.path("ownerSiteId").asLong()
                        && (since == null || Json.text(problem, "registerTime").compareTo(since) >= 0)) {
                    rows.add(view(store, problem));
                }
            }
            rows.sort((a, b) -> Json.text(b, "registerTime").compareTo(Json.text(a, "registerTime")));
            return Reply.okList(page(rows, so));
        });

        // The reports sent to the user's site, in the asked states, newest first.
        server.on("problemNew/searchForReply", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode so = call.data();
            List<String> states = new ArrayList<>();
            so.path("processStatusList").forEach(s -> states.add(s.asText()));
            List<ObjectNode> rows = new ArrayList<>();
            for (ObjectNode problem : store.table("problems")) {
                if (receives(problem, user) && (states.isEmpty() || states.contains(Json.text(problem, "processStatus")))) {
                    rows.add(view(store, problem));
                }
            }
            rows.sort((a, b) -> Json.text(b, "registerTime").compareTo(Json.text(a, "registerTime")));
            return Reply.okList(page(rows, so));
        });

        // One report with its replies, report, attachments and what the user may do with it.
        server.on("problemNew/find", call -> {
            ObjectNode user = Rejection.user(store, call);
            ObjectNode problem = problem(store, call.data().asText());
            if (!receives(problem, user) && problem.path("registerSiteId").asLong() != user.path("ownerSiteId").asLong()) {
                throw new Rejection("无权查看该问题件");
            }
            ObjectNode detail = view(store, problem);
            ArrayNode replies = detail.putArray("problemReplyVoList");
            replies.addAll(store.where("problemReplies", "problemId", problem.get("id").asLong()));
            ObjectNode report = store.find("problemReports", "problemId", problem.get("id").asLong());
            if (report != null) {
                detail.set("problemNewReportVo", report);
            }
            boolean open = OPEN.contains(Json.text(problem, "processStatus"));
            detail.put("canReply", open);
            detail.put("showFinishCheckBox", open && receives(problem, user));
            detail.put("canProblemReport", open && receives(problem, user) && report == null);
            return Reply.ok(detail);
        });

        // A receiver's or the registering site's reply; a receiver may finish the report with it.
        server.on("problemNew/reply", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            ObjectNode problem = problem(store, Rejection.required(vo, "problemId", "问题件不能为空"));
            String content = Rejection.required(vo, "replyContent", "回复内容不能为空");
            if (!OPEN.contains(Json.text(problem, "processStatus"))) {
                throw new Rejection("问题件已完结，不能回复");
            }
            boolean receiver = receives(problem, user);
            if (!receiver && problem.path("registerSiteId").asLong() != user.path("ownerSiteId").asLong()) {
                throw new Rejection("无权回复该问题件");
            }
            boolean finished = vo.path("isFinished").asBoolean();
            if (finished && !receiver) {
                throw new Rejection("只有接收方可以完结问题件");
            }
            ObjectNode reply = Json.object();
            reply.put("problemId", problem.get("id").asLong());
            reply.put("replyContent", content);
            reply.put("isFinished", finished);
            reply.put("replySiteCode", Json.text(user, "ownerSiteCode"));
            reply.put("replySiteName", Json.text(user, "ownerSiteName"));
            reply.put("replyUserId", user.get("id").asLong());
            reply.put("createdTime", now());
            store.insert("problemReplies", reply);
            problem.put("processStatus", finished ? "FINISHED" : "PROCESSING");
            return Reply.ok(reply);
        });

        // A receiver objects to a report, once, with a type of the code table.
        server.on("problemNew/report", call -> {
            ObjectNode user = Rejection.user(store, call);
            JsonNode vo = call.data();
            ObjectNode problem = problem(store, Rejection.required(vo, "problemId", "问题件不能为空"));
            String content = Rejection.required(vo, "reportContent", "举报内容不能为空");
            ObjectNode type = store.find("codeInfo", "id", Rejection.required(vo, "reportTypeId", "请选择举报类型"));
            if (type == null || !"QUESTION_REPORT_TYPE".equals(Json.text(type, "typeCode"))) {
                throw new Rejection("举报类型不存在");
            }
            if (!receives(problem, user)) {
                throw new Rejection("只有接收方可以举报该问题件");
            }
            if (store.find("problemReports", "problemId", problem.get("id").asLong()) != null) {
                throw new Rejection("该问题件已举报");
            }
            ObjectNode report = Json.object();
            report.put("problemId", problem.get("id").asLong());
            report.put("reportContent", content);
            report.put("reportTypeId", type.get("id").asLong());
            report.put("reportTypeCode", Json.text(type, "code"));
            report.put("reportTypeName", Json.text(type, "name"));
            report.put("reportUserId", user.get("id").asLong());
            store.insert("problemReports", report);
            return Reply.ok(report);
        });

        // Replies of a report, oldest first.
        server.on("problemNew/searchProblemNewReply", call -> {
            Rejection.user(store, call);
            ObjectNode problem = problem(store, Rejection.required(call.data(), "problemId", "问题件不能为空"));
            return Reply.okList(store.where("problemReplies", "problemId", problem.get("id").asLong()));
        });

        // The files kept for an object (a report: originType GT_PROBLEM_NEW), without their content.
        server.on("attachment/searchAttachmentFile", call -> {
            Rejection.user(store, call);
            JsonNode so = call.data();
            String originId = Rejection.required(so, "originId", "附件所属对象不能为空");
            String originType = Json.text(so, "originType");
            List<ObjectNode> files = new ArrayList<>();
            for (ObjectNode file : store.where("attachments", "originId", originId)) {
                if (originType == null || originType.equals(Json.text(file, "originType"))) {
                    ObjectNode shown = file.deepCopy();
                    shown.remove("content");
                    files.add(shown);
                }
            }
            return Reply.okList(files);
        });
    }

    private static ObjectNode type(Store store, long id) {
        ObjectNode type = store.find("problemTypes", "id", id);
        if (type == null || !type.hasNonNull("parentId")) {
            throw new Rejection("问题件类型" + id + "不存在");
        }
        return type;
    }

    private static ObjectNode problem(Store store, String id) {
        ObjectNode problem = store.find("problems", "id", id);
        if (problem == null) {
            throw new Rejection("问题件" + id + "不存在");
        }
        return problem;
    }

    /** A report filed at the user's site (files are added only by the site that filed it). */
    private static ObjectNode ownProblem(Store store, ObjectNode user, String id) {
        ObjectNode problem = problem(store, id.trim());
        if (problem.path("registerSiteId").asLong() != user.path("ownerSiteId").asLong()) {
            throw new Rejection("问题件" + id + "不存在");
        }
        return problem;
    }

    private static boolean receives(ObjectNode problem, ObjectNode user) {
        for (JsonNode site : problem.path("acceptSiteIds")) {
            if (site.asLong() == user.path("ownerSiteId").asLong()) {
                return true;
            }
        }
        return false;
    }

    private static ObjectNode site(Store store, long id) {
        return store.find("sites", "id", id);
    }

    /** The waybill as the report screen reads it: sites by the names the problem types use. */
    private static ObjectNode waybill(Store store, ObjectNode order) {
        ObjectNode tso = order.deepCopy();
        ObjectNode send = site(store, order.path("sendSiteId").asLong());
        ObjectNode disp = site(store, order.path("destSiteId").asLong());
        if (send != null) {
            tso.put("sendSiteName", Json.text(send, "name"));
            tso.put("sendSiteCode", Json.text(send, "code"));
            if (send.hasNonNull("parentSiteId")) {
                tso.put("sendParentId", send.get("parentSiteId").asLong());
                tso.put("sendParentName", Json.text(send, "parentSiteName"));
            }
        }
        if (disp != null) {
            tso.put("dispSiteId", disp.get("id").asLong());
            tso.put("dispSiteName", Json.text(disp, "name"));
            tso.put("dispSiteCode", Json.text(disp, "code"));
        }
        tso.put("weight", order.path("actualWeight").asDouble());
        return tso;
    }

    /** The site a receiver detail of a type stands for, for this waybill and user, or 0. */
    private static long receiverSite(Store store, ObjectNode user, ObjectNode order, long value) {
        if (value == RECEIVER_SEND_SITE) {
            return order.path("sendSiteId").asLong();
        } else if (value == RECEIVER_DISP_SITE) {
            return order.path("destSiteId").asLong();
        } else if (value == RECEIVER_SEND_PARENT) {
            ObjectNode send = site(store, order.path("sendSiteId").asLong());
            return send == null ? 0 : send.path("parentSiteId").asLong();
        } else if (value == RECEIVER_LAST_SCAN_SITE) {
            // The latest scan of the waybill at another site than the user's: the station before.
            long last = 0;
            for (ObjectNode scan : store.table("scans")) {
                String code = Json.text(scan, "code");
                if (code != null && ScanEndpoints.mainCode(code).equals(Json.text(order, "code"))
                        && scan.path("scanSiteId").asLong() != user.path("ownerSiteId").asLong()) {
                    last = scan.path("scanSiteId").asLong();
                }
            }
            return last;
        }
        return 0;
    }

    private static ObjectNode problem(Store store, ObjectNode user, ObjectNode order, ObjectNode type, JsonNode req,
                                      List<ObjectNode> receivers, List<String> subCodes) {
        ObjectNode parent = store.find("problemTypes", "id", type.path("parentId").asLong());
        ObjectNode problem = Json.object();
        problem.put("code", Json.text(order, "code"));
        problem.put("problemTypeId", type.get("id").asLong());
        problem.put("problemTypeCode", Json.text(type, "code"));
        problem.put("problemTypeName", Json.text(type, "name"));
        problem.put("parentTypeId", parent.get("id").asLong());
        problem.put("parentTypeCode", Json.text(parent, "code"));
        problem.put("parentTypeName", Json.text(parent, "name"));
        problem.put("sourceId", parent.path("sourceId").asLong());
        problem.put("processType", Json.text(type, "processType"));
        boolean done = "HAND_FINISH".equals(Json.text(type, "processType")) && "DONE".equals(Json.text(req, "dealStatus"));
        problem.put("processStatus", done ? "FINISHED" : "WAITING_PROCESS");
        for (String field : Arrays.asList("registerRemark", "processRemark", "dealStatus", "amount", "weight", "cubic",
                "inputType", "reMark", "fingerPrint", "gpsJson", "ipPhoneSound", "ipPhoneSoundUrl", "udf1")) {
            if (Json.text(req, field) != null) {
                problem.put(field, Json.text(req, field));
            }
        }
        problem.put("registerPersonId", user.get("id").asLong());
        problem.put("registerPersonName", Json.text(user, "userNameCN"));
        problem.put("registerSiteId", user.path("ownerSiteId").asLong());
        problem.put("registerSiteCode", Json.text(user, "ownerSiteCode"));
        problem.put("registerSiteName", Json.text(user, "ownerSiteName"));
        problem.put("registerTime", now());
        problem.put("sendSiteId", order.path("sendSiteId").asLong());
        problem.put("sendSiteName", Json.text(site(store, order.path("sendSiteId").asLong()), "name"));
        problem.put("dispSiteId", order.path("destSiteId").asLong());
        problem.put("dispSiteName", Json.text(site(store, order.path("destSiteId").asLong()), "name"));
        ArrayNode siteIds = problem.putArray("acceptSiteIds");
        List<String> names = new ArrayList<>();
        for (ObjectNode site : receivers) {
            siteIds.add(site.get("id").asLong());
            names.add(Json.text(site, "name"));
        }
        problem.put("acceptSites", String.join(",", names));
        ArrayNode subs = problem.putArray("subCodeList");
        subCodes.forEach(subs::add);
        problem.put("subOrders", String.join(",", subCodes));
        problem.put("urgent", false);
        store.insert("problems", problem);
        ArrayNode details = problem.putArray("problemNewDetailVos");
        for (JsonNode detail : req.path("problemNewDetailVos")) {
            ObjectNode kept = ((ObjectNode) detail).deepCopy();
            kept.put("problemId", problem.get("id").asLong());
            kept.put("transOrderCode", Json.text(order, "code"));
            if (kept.path("problemPropertyId").asLong() == PROPERTY_RECEIVER) {
                kept.put("problemProperty", "接收方");
                kept.put("value", Json.text(site(store, kept.path("valueId").asLong()), "name"));
            }
            details.add(kept);
        }
        return problem;
    }

    /** The report as lists show it: whether it has replies and files yet. */
    private static ObjectNode view(Store store, ObjectNode problem) {
        ObjectNode shown = problem.deepCopy();
        long id = problem.get("id").asLong();
        List<ObjectNode> replies = store.where("problemReplies", "problemId", id);
        shown.put("hasReply", !replies.isEmpty());
        if (!replies.isEmpty()) {
            shown.put("lastReplay", Json.text(replies.get(replies.size() - 1), "replyContent"));
        }
        ArrayNode files = shown.putArray("attachmentFileVoList");
        for (ObjectNode file : store.where("attachments", "originId", id)) {
            if ("GT_PROBLEM_NEW".equals(Json.text(file, "originType"))) {
                ObjectNode listed = file.deepCopy();
                listed.remove("content");
                files.add(listed);
            }
        }
        shown.put("hasAttachment", files.size() > 0);
        return shown;
    }

    /** Keeps each file of the request once for every report it belongs to. */
    private static void attach(Store store, ObjectNode user, Call call, List<ObjectNode> problems) {
        if (call.files.isEmpty()) {
            throw new Rejection("没有上传的文件");
        }
        for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
            String name = call.fileNames.get(file.getKey());
            if (file.getValue().length == 0) {
                throw new Rejection("文件" + name + "为空");
            }
        }
        for (ObjectNode problem : problems) {
            for (Map.Entry<String, byte[]> file : call.files.entrySet()) {
                String name = call.fileNames.get(file.getKey());
                String group = file.getKey().contains("#") ? file.getKey().substring(0, file.getKey().indexOf('#')) : file.getKey();
                ObjectNode row = Json.object();
                row.put("originId", problem.get("id").asLong());
                row.put("originType", "GT_PROBLEM_NEW");
                row.put("subOriginTypeId", Long.parseLong(group));
                row.put("fileName", name);
                // The extension, as the app's viewers read it; pictures are sent as file0, file1...
                row.put("fileType", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "jpg");
                AttachmentEndpoints.save(store, call, user, row, file.getValue());
                row.put("filePath", Json.text(row, "fileUrl"));
            }
        }
    }

    private static List<ObjectNode> page(List<ObjectNode> rows, JsonNode so) {
        int size = so.path("pageSize").asInt(0) > 0 ? so.path("pageSize").asInt() : rows.size();
        int page = Math.max(1, so.path("currentPage").asInt(1));
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
