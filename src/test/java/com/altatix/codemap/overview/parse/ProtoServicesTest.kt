/*
 * Checks that ProtoServices.parseServices lists each rpc with its service and the 1-based line of
 * the rpc keyword.
 */
package com.altatix.codemap.overview.parse

import com.altatix.codemap.overview.parse.ProtoServices.Method
import kotlin.test.Test
import kotlin.test.assertEquals

class ProtoServicesTest {
    @Test
    fun `reads the rpcs of each service past comments and option blocks`() {
        // The line comment hides a whole service and the block comment hides an rpc, while Get's
        // option block must not end its service early.
        val text = """
            syntax = "proto3";
            // Dienste für Nutzer: service Hidden { rpc Nope(A) returns (B); }
            service Users {
              /* rpc Gone(A) returns (B); */
              rpc Get(GetRequest) returns (User) {
                option (google.api.http) = { get: "/v1/{id}" };
              }
              rpc List(ListRequest) returns (stream User);
            }
            message User { string name = 1; }
            service Orders { rpc Place(Order) returns (Receipt) {} }
        """.trimIndent()
        assertEquals(
            listOf(Method("Users", "Get", 5), Method("Users", "List", 8), Method("Orders", "Place", 11)),
            ProtoServices.parseServices(text),
        )
    }
}
