// Stand-in replacement of the app's REST server (Dorbera API under /api/v1/): the support chat (start, send, poll with after/history; agents reply and close through StubServer).
package com.dorbera.stubserver

import kotlinx.serialization.json.JsonPrimitive

internal fun StubServer.supportRoutes(r: Router) {
    val s = state

    fun chat(req: Req, token: String?): SupportChat {
        val chat = s.chats[req.param("id")] ?: notFound("Chat")
        if (token == null || token != chat.token) forbidden("This chat link is not valid.")
        return chat
    }

    r.post("support/chat", Access.USER) { req ->
        val transcript = req.objList("transcript") ?: emptyList()
        val chat = SupportChat(s.id("chat"), s.secret("ct"), req.user.id, s.now()).also { s.chats[it.id] = it }
        transcript.forEach { turn ->
            val text = (turn["text"] as? JsonPrimitive)?.content?.trim().orEmpty()
            if (text.isNotEmpty()) s.chatMessage(chat, (turn["role"] as? JsonPrimitive)?.content ?: "visitor", text)
        }
        json(obj("chat_id" to chat.id, "token" to chat.token, "staffed" to s.supportStaffed, "ai" to s.supportAi), 201)
    }

    r.get("public/site-chat/{id}/messages", Access.PUBLIC) { req ->
        val chat = chat(req, req.q("token"))
        // A history poll replays the whole chat; otherwise only what others wrote after the cursor (the app shows its own).
        val history = req.q("history") == "true"
        val after = req.q("after")?.takeIf { !history }?.let { parseIso(it, "after") }
        json(obj("status" to chat.status, "agent_name" to chat.agentName, "messages" to chat.messages.filter { (history || it.role != "visitor") && (after == null || it.at.isAfter(after)) }.map {
            obj("id" to it.id, "role" to it.role, "text" to it.text, "at" to it.at, "ai" to it.ai)
        }))
    }

    r.post("public/site-chat/{id}/messages", Access.PUBLIC) { req ->
        val chat = chat(req, req.optStr("token"))
        if (chat.status == "closed") fail(409, "chat_closed", "This chat has ended. Start a new one.")
        val text = req.str("text").trim()
        if (text.length > 4000) invalid("A message can be at most 4000 characters.")
        val m = s.chatMessage(chat, "visitor", text)
        json(obj("id" to m.id, "at" to m.at), 201)
    }
}

/** A support agent's reply (the first one makes the chat active); the visitor's devices get a push. */
internal fun StubState.supportReply(chatId: String, agentName: String, text: String, ai: Boolean): ChatMessage {
    val chat = chats[chatId] ?: notFound("Chat")
    if (chat.status == "closed") fail(409, "chat_closed", "This chat has ended.")
    chat.status = "active"
    chat.agentName = agentName
    val m = chatMessage(chat, "agent", text, ai)
    push(chat.userId, mapOf("kind" to "support_chat", "chat_id" to chat.id, "title" to agentName, "body" to text))
    return m
}
