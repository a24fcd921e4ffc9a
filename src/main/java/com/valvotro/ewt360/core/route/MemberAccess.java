/*
 * Holds a process-wide membership type and a table of per-feature access rules, and answers
 * whether the current member may open a given feature. setMemberType maps numeric vip and state
 * codes to a type string, registerAccessRules fills the table from five builder methods, one per
 * page, and hasAccess looks up the rule for a page and target and reads the flag matching the
 * stored type. Both are static shared state, so hasAccess returns false for everything until
 * registerAccessRules has run and setMemberType has been given a recognised code.
 */
package com.valvotro.ewt360.core.route;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MemberAccess {

    /**
     * Current member type string; it starts empty, and the empty string matches no case in
     * hasAccess, so it denies every feature.
     */
    static String memberType = "";
    /**
     * Rule table keyed by page and target concatenated with no separator, e.g. "main_page" +
     * "tiku" gives "main_pagetiku"; only registerAccessRules fills it.
     */
    static HashMap<String, AccessRule> entries = new HashMap<String, AccessRule>();

    /**
     * Translates the account codes into one of the type strings hasAccess understands; each call
     * overwrites the previous type.
     */
    public static void setMemberType(int vip, int state) {
        // Only vip values 0, 1, 3, 4, 5 and 6 are recognised; 2, negatives and any other value
        // fall to the default and clear the type.
        switch (vip) {
            case 0://未开会员
                // state is read only when vip is 0: state 1 yields the new-mode registered type,
                // any other value the plain registered type, and hasAccess treats both the same.
                if (state == 1) {
                    memberType = "newModeRegisteredMember";
                } else {
                    memberType = "registeredMember";
                }
                break;
            case 1://老版VIP
                memberType = "ordinaryMember";
                break;
            case 3://VIP
                memberType = "vipMember";
                break;
            case 4://svip
                memberType = "svipMember";
                break;
            case 5://老师
                memberType = "teacherMember";
                break;
            case 6://vip过期
                memberType = "expiredMember";
                break;
            // Resetting to empty instead of keeping the old value means an unknown code revokes
            // all access at once.
            default:
                memberType = "";
                break;
        }
    }

    /**
     * Returns the last type set, or the empty string if setMemberType has not been called or was
     * given an unknown code.
     */
    public static String getMemberType() {
        return memberType;
    }

    /**
     * Looks up the rule for the page and target pair, then returns the one flag that belongs to
     * the current member type. Example: after setMemberType(0, 1) and registerAccessRules,
     * hasAccess("main_page", "download") finds the download rule, matches newModeRegisteredMember,
     * and returns its registered flag, which the builder set to false.
     */
    public static boolean hasAccess(String page, String target) {
        boolean access;
        // Lookup is by exact, case-sensitive key, so page and target must be spelled as in the
        // builders.
        AccessRule rule = entries.get(page + target);
        if (rule != null) {
            // Each recognised type reads exactly one boolean of the rule; the two registered
            // variants share the registered flag.
            switch (memberType) {
                case "registeredMember":
                case "newModeRegisteredMember":
                    access = rule.registered;
                    break;
                case "expiredMember":
                    access = rule.expired;
                    break;
                case "vipMember":
                    access = rule.vip;
                    break;
                case "svipMember":
                    access = rule.svip;
                    break;
                case "ordinaryMember":
                    access = rule.ordinary;
                    break;
                case "teacherMember":
                    access = rule.teacher;
                    break;
                // An empty or otherwise unknown type denies access even when a rule exists.
                default:
                    access = false;
                    break;
            }
        } else {
            // An unregistered pair, including every pair before registerAccessRules has run, is
            // denied.
            access = false;
        }
        return access;
    }

    /**
     * Must run before hasAccess can grant anything. Keys from different builders cannot overlap
     * because each group uses its own page prefix, and no group repeats a target, so every rule
     * keeps its own entry; calling this again simply replaces each entry with a freshly built
     * rule.
     */
    public static void registerAccessRules() {
        //main page
        for (AccessRule rule : buildMainPageRules()) {
            // The key here must be built the same way as in hasAccess, page followed by target, or
            // lookups miss.
            entries.put(rule.page + rule.target, rule);
        }
        //career plan
        for (AccessRule rule : buildCareerPlanRules()) {
            entries.put(rule.page + rule.target, rule);
        }
        //学习中心
        for (AccessRule rule : buildEroomRules()) {
            entries.put(rule.page + rule.target, rule);
        }
        //精神成长
        for (AccessRule rule : buildSpiritRules()) {
            entries.put(rule.page + rule.target, rule);
        }
        //个人中心
        for (AccessRule rule : buildPersonalCenterRules()) {
            entries.put(rule.page + rule.target, rule);
        }
    }

    /**
     * main page 相关权限
     */
    static List<AccessRule> buildMainPageRules() {
        List<AccessRule> ruleList = new ArrayList<>();
        // Each rule is created with its page and then given a target; any flag not set afterwards
        // keeps the value the AccessRule constructor gives it.
        AccessRule messageCenter = new AccessRule("main_page");
        messageCenter.target = "message_center";
        ruleList.add(messageCenter);

        AccessRule searchCenter = new AccessRule("main_page");
        searchCenter.target = "search";
        ruleList.add(searchCenter);

        AccessRule download = new AccessRule("main_page");
        download.target = "download";
        // Clearing registered and expired denies this feature to both registered types and to
        // expired members, while the other types keep their constructor values.
        download.registered = false;
        download.expired = false;
        ruleList.add(download);

        AccessRule bulletin = new AccessRule("main_page");
        bulletin.target = "bulletin_board";
        ruleList.add(bulletin);

        AccessRule sign = new AccessRule("main_page");
        sign.target = "sign";
        // Only registered is cleared here, so for sign expired members are treated differently
        // from registered ones.
        sign.registered = false;
        ruleList.add(sign);

        AccessRule learningCenter = new AccessRule("main_page");
        learningCenter.target = "learning_centre";
        learningCenter.registered = false;
        learningCenter.expired = false;
        ruleList.add(learningCenter);

        AccessRule tiku = new AccessRule("main_page");
        // tiku clears only expired, the opposite pattern to sign: registered members keep the
        // constructor value while expired members are denied.
        tiku.target = "tiku";
        tiku.expired = false;
        ruleList.add(tiku);

        AccessRule eword = new AccessRule("main_page");
        eword.target = "eword";
        eword.registered = false;
        eword.expired = false;
        ruleList.add(eword);

        AccessRule community = new AccessRule("main_page");
        community.target = "community";
        ruleList.add(community);

        AccessRule joinMemberShip = new AccessRule("main_page");
        joinMemberShip.target = "join_membership";
        ruleList.add(joinMemberShip);

        AccessRule completeMaterial = new AccessRule("main_page");
        completeMaterial.target = "complete_material";
        ruleList.add(completeMaterial);

        AccessRule subjectSequencing = new AccessRule("main_page");
        subjectSequencing.target = "subject_sequencing";
        ruleList.add(subjectSequencing);

        AccessRule disciplineEntrance = new AccessRule("main_page");
        disciplineEntrance.target = "discipline_entrance";
        ruleList.add(disciplineEntrance);

        AccessRule courseDetail = new AccessRule("main_page");
        courseDetail.target = "course_detail";
        ruleList.add(courseDetail);

        AccessRule liveEntrance = new AccessRule("main_page");
        liveEntrance.target = "live_entrance";
        liveEntrance.registered = false;
        liveEntrance.expired = false;
        ruleList.add(liveEntrance);

        AccessRule liveContent = new AccessRule("main_page");
        liveContent.target = "live_content";
        liveContent.registered = false;
        liveContent.expired = false;
        ruleList.add(liveContent);

        AccessRule discovery = new AccessRule("main_page");
        discovery.target = "discovery";
        // Like sign, discovery clears only registered; community_entrance below does the same.
        discovery.registered = false;
        ruleList.add(discovery);

        AccessRule fmEntrance = new AccessRule("main_page");
        fmEntrance.target = "fm_entrance";
        ruleList.add(fmEntrance);

        AccessRule fmContent = new AccessRule("main_page");
        fmContent.target = "fm_content";
        fmContent.registered = false;
        fmContent.expired = false;
        ruleList.add(fmContent);

        AccessRule questionEntrance = new AccessRule("main_page");
        questionEntrance.target = "examination_entrance";
        ruleList.add(questionEntrance);

        AccessRule questionContent = new AccessRule("main_page");
        questionContent.target = "examination_content";
        ruleList.add(questionContent);

        AccessRule communityEntrance = new AccessRule("main_page");
        communityEntrance.target = "community_entrance";
        communityEntrance.registered = false;
        ruleList.add(communityEntrance);

        AccessRule communityContent = new AccessRule("main_page");
        communityContent.target = "community_content";
        ruleList.add(communityContent);


        AccessRule collegeEntrance = new AccessRule("main_page");
        // Target volunteer is the key RouteResolver gives three different paths, so all of them
        // are decided by this one rule.
        collegeEntrance.target = "volunteer";
        collegeEntrance.registered = false;
        collegeEntrance.expired = false;
        ruleList.add(collegeEntrance);

        AccessRule careerInformation = new AccessRule("main_page");
        careerInformation.target = "information_content";
        ruleList.add(careerInformation);

        AccessRule careerCourse = new AccessRule("main_page");
        careerCourse.target = "career_course";
        careerCourse.registered = false;
        careerCourse.expired = false;
        ruleList.add(careerCourse);
        // Returns 26 rules, all with page main_page.
        return ruleList;
    }

    /**
     * career plan 相关权限
     */
    static List<AccessRule> buildCareerPlanRules() {
        List<AccessRule> ruleList = new ArrayList<>();
        AccessRule careerExam = new AccessRule("career_plan");
        // career_plan targets are separate keys from main_page ones even when the target text
        // matches, so career_plan volunteer and main_page volunteer are decided independently.
        careerExam.target = "career_examination";
        careerExam.registered = false;
        careerExam.expired = false;
        ruleList.add(careerExam);

        AccessRule volunteer = new AccessRule("career_plan");
        volunteer.target = "volunteer";
        volunteer.registered = false;
        volunteer.expired = false;
        ruleList.add(volunteer);

        AccessRule selectSubject = new AccessRule("career_plan");
        selectSubject.target = "select_subject";
        selectSubject.registered = false;
        selectSubject.expired = false;
        ruleList.add(selectSubject);

        // school, profession, occupation, 3d_school, career_information and success_case clear
        // nothing and keep their constructor flags for every type.
        AccessRule school = new AccessRule("career_plan");
        school.target = "school";
        ruleList.add(school);

        AccessRule profession = new AccessRule("career_plan");
        profession.target = "profession";
        ruleList.add(profession);

        AccessRule occupation = new AccessRule("career_plan");
        occupation.target = "occupation";
        ruleList.add(occupation);

        AccessRule d3School = new AccessRule("career_plan");
        d3School.target = "3d_school";
        ruleList.add(d3School);

        AccessRule course = new AccessRule("career_plan");
        course.target = "career_course";
        course.registered = false;
        course.expired = false;
        ruleList.add(course);

        AccessRule information = new AccessRule("career_plan");
        information.target = "career_information";
        ruleList.add(information);

        AccessRule successCase = new AccessRule("career_plan");
        successCase.target = "success_case";
        ruleList.add(successCase);

        AccessRule myCareer = new AccessRule("career_plan");
        myCareer.target = "my_career";
        myCareer.registered = false;
        myCareer.expired = false;
        ruleList.add(myCareer);
        // Returns 11 rules; each one that clears a flag clears both registered and expired.
        return ruleList;
    }

    /**
     * 学习中心 相关权限
     */
    static List<AccessRule> buildEroomRules() {
        List<AccessRule> ruleList = new ArrayList<>();
        AccessRule search = new AccessRule("eroom");
        search.target = "search";
        ruleList.add(search);

        AccessRule messageCenter = new AccessRule("eroom");
        messageCenter.target = "message_center";
        ruleList.add(messageCenter);

        AccessRule learningCenter = new AccessRule("eroom");
        learningCenter.target = "learning_centre";
        learningCenter.registered = false;
        learningCenter.expired = false;
        ruleList.add(learningCenter);

        // As on main_page, tiku here clears only expired.
        AccessRule tiku = new AccessRule("eroom");
        tiku.target = "tiku";
        tiku.expired = false;
        ruleList.add(tiku);

        AccessRule eword = new AccessRule("eroom");
        eword.target = "eword";
        eword.registered = false;
        eword.expired = false;
        ruleList.add(eword);

        AccessRule allSubject = new AccessRule("eroom");
        allSubject.target = "all_subject";
        ruleList.add(allSubject);

        AccessRule courseList = new AccessRule("eroom");
        courseList.target = "course_list";
        ruleList.add(courseList);

        AccessRule courseDetail = new AccessRule("eroom");
        courseDetail.target = "course_detail";
        // Unlike main_page course_detail, which clears nothing, the eroom course_detail denies
        // both registered types and expired members.
        courseDetail.registered = false;
        courseDetail.expired = false;
        ruleList.add(courseDetail);

        AccessRule live = new AccessRule("eroom");
        live.target = "live";
        live.registered = false;
        live.expired = false;
        ruleList.add(live);

        AccessRule select = new AccessRule("eroom");
        select.target = "select_new_hot";
        ruleList.add(select);

        AccessRule svipArea = new AccessRule("eroom");
        svipArea.target = "svip_area";
        ruleList.add(svipArea);
        // Returns 11 rules, all with page eroom.
        return ruleList;
    }

    /**
     * 精神成长 相关权限
     */
    static List<AccessRule> buildSpiritRules() {
        List<AccessRule> ruleList = new ArrayList<>();
        AccessRule spiritHome = new AccessRule("spirit");
        spiritHome.target = "spirit_home";
        ruleList.add(spiritHome);

        AccessRule fmBookmark = new AccessRule("spirit");
        fmBookmark.target = "fm_bookmark";
        ruleList.add(fmBookmark);

        AccessRule fmAllSubject = new AccessRule("spirit");
        fmAllSubject.target = "fm_all_subject";
        ruleList.add(fmAllSubject);

        AccessRule fmAllBookmark = new AccessRule("spirit");
        fmAllBookmark.target = "fm_all_bookmark";
        ruleList.add(fmAllBookmark);

        // fm_detail and fm_comment_detail are the only spirit rules that clear flags; the other 14
        // keep their constructor values.
        AccessRule fmDetail = new AccessRule("spirit");
        fmDetail.target = "fm_detail";
        fmDetail.registered = false;
        fmDetail.expired = false;
        ruleList.add(fmDetail);

        AccessRule fmCommentDetail = new AccessRule("spirit");
        fmCommentDetail.target = "fm_comment_detail";
        fmCommentDetail.registered = false;
        fmCommentDetail.expired = false;
        ruleList.add(fmCommentDetail);

        AccessRule questionListNew = new AccessRule("spirit");
        questionListNew.target = "examination_list_new";
        ruleList.add(questionListNew);

        AccessRule questionListHot = new AccessRule("spirit");
        questionListHot.target = "examination_list_hot";
        ruleList.add(questionListHot);

        AccessRule questionDetail = new AccessRule("spirit");
        questionDetail.target = "spirit_examination_detail";
        ruleList.add(questionDetail);

        AccessRule doQuestion = new AccessRule("spirit");
        doQuestion.target = "spirit_examination_do_question";
        ruleList.add(doQuestion);

        AccessRule questionResultDetail = new AccessRule("spirit");
        questionResultDetail.target = "spirit_examination_result_detail";
        ruleList.add(questionResultDetail);

        AccessRule articleListNew = new AccessRule("spirit");
        articleListNew.target = "article_list_new";
        ruleList.add(articleListNew);

        AccessRule articleListHot = new AccessRule("spirit");
        articleListHot.target = "article_list_hot";
        ruleList.add(articleListHot);

        AccessRule articleDetail = new AccessRule("spirit");
        articleDetail.target = "article_detail";
        ruleList.add(articleDetail);

        AccessRule articleCommentDetail = new AccessRule("spirit");
        articleCommentDetail.target = "article_comment_detail";
        ruleList.add(articleCommentDetail);

        AccessRule askQuestion = new AccessRule("spirit");
        askQuestion.target = "ask_question";
        ruleList.add(askQuestion);
        // Returns 16 rules, all with page spirit.
        return ruleList;
    }

    /**
     * 个人中心 相关权限
     */
    static List<AccessRule> buildPersonalCenterRules() {
        List<AccessRule> ruleList = new ArrayList<>();
        AccessRule infoDetail = new AccessRule("personal_center");
        infoDetail.target = "personal_infomation";
        ruleList.add(infoDetail);

        AccessRule buyCard = new AccessRule("personal_center");
        // buy_card inverts the usual pattern: it clears teacher, expired, ordinary, vip and svip,
        // leaving only the registered flag, which both registered types read, at its constructor
        // value.
        buyCard.target = "buy_card";
        buyCard.teacher = false;
        buyCard.expired = false;
        buyCard.ordinary = false;
        buyCard.vip = false;
        buyCard.svip = false;
        ruleList.add(buyCard);

        AccessRule messageCenter = new AccessRule("personal_center");
        messageCenter.target = "message_center";
        ruleList.add(messageCenter);

        AccessRule myClass = new AccessRule("personal_center");
        myClass.target = "my_class";
        ruleList.add(myClass);

        AccessRule myHomework = new AccessRule("personal_center");
        // Lookups are case-sensitive, so this target must be passed exactly as HomeworkRoutePath;
        // only teacher is cleared.
        myHomework.target = "HomeworkRoutePath";
        myHomework.teacher = false;
        ruleList.add(myHomework);

        AccessRule download = new AccessRule("personal_center");
        download.target = "download";
        download.registered = false;
        download.expired = false;
        ruleList.add(download);

        AccessRule myAttention = new AccessRule("personal_center");
        // attention clears only registered, so expired members keep the constructor value here.
        myAttention.target = "attention";
        myAttention.registered = false;
        ruleList.add(myAttention);

        AccessRule setting = new AccessRule("personal_center");
        setting.target = "setting";
        ruleList.add(setting);

        AccessRule myLive = new AccessRule("personal_center");
        myLive.target = "my_live";
        myLive.registered = false;
        myLive.expired = false;
        ruleList.add(myLive);

        AccessRule myCredit = new AccessRule("personal_center");
        myCredit.target = "my_credit";
        myCredit.registered = false;
        myCredit.expired = false;
        ruleList.add(myCredit);

        AccessRule feedback = new AccessRule("personal_center");
        feedback.target = "feedback";
        ruleList.add(feedback);
        // Returns 11 rules, all with page personal_center.
        return ruleList;
    }

}
