/*
 * Assembles the ObjectBox schema for eight stored entity classes and returns a store builder set
 * up with it. getModel encodes each entity, its properties and its relations as id/UID pairs into
 * a byte array, and builder passes those bytes to BoxStoreBuilder before registering each
 * generated entity info object. The ids and UIDs written here must agree with those compiled into
 * the generated underscore classes, because the store matches schema elements against an existing
 * database by these UIDs. Callers still have to finish the builder, for example with build(), to
 * open the store.
 */
package com.syrorix.im.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns a builder rather than an opened store, so the caller can add settings before
     * building; the model bytes are rebuilt on every call.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each entity defined in getModel gets exactly one registration here, eight in all, and
        // the two lists must stay in step when an entity is added or removed.
        builder.entity(LTConversation_.__INSTANCE);
        builder.entity(LTDiscuss_.__INSTANCE);
        builder.entity(LTDiscussUser_.__INSTANCE);
        builder.entity(LTLoginAddress_.__INSTANCE);
        builder.entity(LTMAttachment_.__INSTANCE);
        builder.entity(LTMessage_.__INSTANCE);
        builder.entity(LTNameEntity_.__INSTANCE);
        builder.entity(LTServerProfile_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // These three calls record the highest id in use, with its UID. Entity 10 is
        // LTServerProfile, index 5 is the ts index on LTMessage and relation 3 is loginAddresses.
        // Entity ids 1 and 2, index ids 1 and 3 and relation id 1 appear nowhere in this model.
        modelBuilder.lastEntityId(10, 2897288240309907952L);
        modelBuilder.lastIndexId(5, 6227662738598964212L);
        modelBuilder.lastRelationId(3, 1548770181121104755L);

        ModelBuilder.EntityBuilder entityBuilder;
        // Every entity block has the same shape: name, id/UID pair and last property id, entity
        // flags, one property call per field giving its type code and id/UID, then entityDone,
        // which must close the block before the next entity call.
        entityBuilder = modelBuilder.entity("LTConversation");
        // lastPropertyId must equal the highest property id used below. Here that is 7 on extra,
        // with the same UID, even though no property uses id 5.
        entityBuilder.id(7, 6193618583527271591L).lastPropertyId(7, 8453606494001443318L);
        entityBuilder.flags(1);
        // Each entity's first property is named id, uses type code 6 and carries flag 1; all eight
        // blocks repeat this pattern.
        entityBuilder.property("id", 6).id(1, 8900987946531461704L).flags(1);
        entityBuilder.property("name", 9).id(2, 4059534272735000436L);
        entityBuilder.property("uid", 9).id(3, 1101125093013207713L);
        entityBuilder.property("type", 9).id(4, 9000045661298329857L);
        entityBuilder.property("top", 1).id(6, 3737970433546138363L).flags(4);
        entityBuilder.property("extra", 9).id(7, 8453606494001443318L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LTDiscuss");
        entityBuilder.id(3, 7222777497444538871L).lastPropertyId(14, 1430515081231373271L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3895096785901427942L).flags(1);
        entityBuilder.property("discussId", 9).id(2, 8439273830904921021L);
        entityBuilder.property("name", 9).id(3, 2085764549497228565L);
        entityBuilder.property("creator", 9).id(4, 2253032443660648830L);
        entityBuilder.property("time", 6).id(5, 2230077760529312328L).flags(4);
        entityBuilder.property("version", 5).id(6, 4619434902901235012L).flags(4);
        entityBuilder.property("afp", 9).id(11, 4501701982482340846L);
        entityBuilder.property("fp", 9).id(12, 1015686337755738158L);
        entityBuilder.property("np", 9).id(13, 3709258261650605734L);
        entityBuilder.property("syncState", 5).id(14, 1430515081231373271L).flags(4);
        // The to-many relation userEntities has relation id 2 and targets entity id 4 with
        // LTDiscussUser's UID, so these values must match the LTDiscussUser block below.
        entityBuilder.relation("userEntities", 2, 7851396515894415451L, 4, 3527968720116383284L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LTDiscussUser");
        entityBuilder.id(4, 3527968720116383284L).lastPropertyId(10, 2918365230949353977L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6772440509416725530L).flags(1);
        entityBuilder.property("uid", 9).id(2, 903696134154857381L);
        entityBuilder.property("name", 9).id(3, 5350935480873108400L);
        entityBuilder.property("nickName", 9).id(5, 62862180047156526L);
        entityBuilder.property("afp", 9).id(6, 1106955364093250452L);
        entityBuilder.property("fp", 9).id(7, 5734981245952816722L);
        entityBuilder.property("np", 9).id(8, 1953814342665532202L);
        entityBuilder.property("whoAdd", 9).id(9, 2863024545724031796L);
        entityBuilder.property("johnTime", 6).id(10, 2918365230949353977L).flags(4);
        // The four-argument form declares a link field, discussEntityId, that points at LTDiscuss
        // through discussEntity and carries its own index id 2.
        entityBuilder.property("discussEntityId", "LTDiscuss", "discussEntity", 11).id(4, 2334868405780288541L).flags(1548).indexId(2, 1589913829117685141L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LTLoginAddress");
        entityBuilder.id(9, 6027705801883624023L).lastPropertyId(4, 1862999723812844155L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1439991002073778901L).flags(1);
        entityBuilder.property("ip", 9).id(2, 1522579952244281274L);
        entityBuilder.property("port", 5).id(3, 6178242721165758482L).flags(4);
        entityBuilder.property("main", 1).id(4, 1862999723812844155L).flags(4);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LTMAttachment");
        entityBuilder.id(5, 8003239582914000917L).lastPropertyId(13, 4005793539861723903L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6870178816885950179L).flags(1);
        entityBuilder.property("guid", 9).id(2, 6505364739037919859L);
        entityBuilder.property("format", 9).id(3, 328520266412274302L);
        entityBuilder.property("name", 9).id(4, 5160549720839857779L);
        entityBuilder.property("savePath", 9).id(5, 1286648501151726316L);
        entityBuilder.property("size", 6).id(6, 8756118388323217842L).flags(4);
        entityBuilder.property("duration", 5).id(7, 5134342887364297234L).flags(4);
        // Property ids need not follow declaration order: picWidth and picHeight hold 12 and 13
        // while later properties hold 8 to 10, and lastPropertyId takes 13 from picHeight.
        entityBuilder.property("picWidth", 5).id(12, 7385379334479637940L).flags(4);
        entityBuilder.property("picHeight", 5).id(13, 4005793539861723903L).flags(4);
        entityBuilder.property("transSize", 6).id(8, 925505793328990767L).flags(4);
        entityBuilder.property("percent", 5).id(9, 4595890788114678603L).flags(4);
        entityBuilder.property("transferState", 5).id(10, 7670326305476421206L).flags(2);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LTMessage");
        // LTMessage's property ids run up to 34 with gaps and out of order, so lastPropertyId
        // comes from tsDigital, the property holding id 34, not from the count of fields.
        entityBuilder.id(6, 5533059501077576204L).lastPropertyId(34, 7006403092095299361L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 152572458722759383L).flags(1);
        entityBuilder.property("content", 9).id(2, 1098874235935026158L);
        entityBuilder.property("summary", 9).id(3, 2854469684673742143L);
        // ts takes index id 5, the value repeated in lastIndexId; the other index ids, 2 and 4,
        // sit on the two link properties.
        entityBuilder.property("ts", 9).id(4, 6268817098954808717L).flags(8).indexId(5, 6227662738598964212L);
        entityBuilder.property("subject", 9).id(21, 7460879634640853268L);
        entityBuilder.property("seq", 9).id(22, 8400389324748954446L);
        entityBuilder.property("messageType", 5).id(5, 7438937250499315920L).flags(2);
        entityBuilder.property("chatType", 9).id(6, 4298091878600775092L);
        entityBuilder.property("direction", 5).id(7, 1450743072492536617L).flags(2);
        entityBuilder.property("toUid", 9).id(31, 7839330786699813723L);
        entityBuilder.property("toName", 9).id(32, 1251988227249899653L);
        entityBuilder.property("senderName", 9).id(27, 8692959201174068559L);
        entityBuilder.property("time", 6).id(10, 2782689453156306434L).flags(4);
        entityBuilder.property("read", 1).id(11, 3223776461296554836L).flags(4);
        entityBuilder.property("unloadCount", 5).id(12, 4570926923054669431L).flags(4);
        entityBuilder.property("from", 9).id(13, 107947337675440079L);
        entityBuilder.property("fromClient", 9).id(14, 1126581572836117621L);
        entityBuilder.property("extShareUrl", 9).id(28, 2985913671443501673L);
        entityBuilder.property("sessionKey", 9).id(33, 4475671576205006950L);
        entityBuilder.property("tsDigital", 6).id(34, 7006403092095299361L).flags(4);
        entityBuilder.property("state", 5).id(29, 8296967868596601953L).flags(2);
        entityBuilder.property("ltmAt", 9).id(15, 5524360689206944254L);
        entityBuilder.property("extra", 9).id(16, 219821078828190526L);
        entityBuilder.property("fireMsg", 1).id(17, 5251170067306762651L).flags(4);
        entityBuilder.property("destroy", 1).id(23, 966902468341494974L).flags(4);
        entityBuilder.property("sendFireAck", 1).id(19, 408689338220271048L).flags(4);
        entityBuilder.property("autoReply", 1).id(24, 9079318291942880269L).flags(4);
        entityBuilder.property("extShare", 1).id(30, 3864316540394171929L).flags(4);
        // attachmentId links each message to one LTMAttachment, in the same form as
        // discussEntityId in LTDiscussUser, with index id 4.
        entityBuilder.property("attachmentId", "LTMAttachment", "attachment", 11).id(20, 2054095065822535129L).flags(1548).indexId(4, 1787074732011041612L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LTNameEntity");
        entityBuilder.id(8, 1301767347809161684L).lastPropertyId(4, 8383051871211143335L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1442101897992959265L).flags(1);
        entityBuilder.property("uid", 9).id(2, 1951701118966111117L);
        entityBuilder.property("name", 9).id(3, 7588965812900910755L);
        entityBuilder.property("type", 9).id(4, 8383051871211143335L);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("LTServerProfile");
        entityBuilder.id(10, 2897288240309907952L).lastPropertyId(4, 6938123946916538193L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6970243066824389692L).flags(1);
        entityBuilder.property("webUrl", 9).id(2, 4138842013956385537L);
        entityBuilder.property("fileIp", 9).id(3, 5001607609107366715L);
        entityBuilder.property("filePort", 9).id(4, 6938123946916538193L);
        // loginAddresses is relation 3, matching lastRelationId, and targets entity 9,
        // LTLoginAddress, by that entity's UID.
        entityBuilder.relation("loginAddresses", 3, 1548770181121104755L, 9, 6027705801883624023L);
        entityBuilder.entityDone();

        // build serializes the whole model into the byte array that BoxStoreBuilder takes in its
        // constructor.
        return modelBuilder.build();
    }
}
